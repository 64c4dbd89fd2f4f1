/*
 * Adapts a Kotlin Function1 packet filter to java.util.function.Predicate, so test returns
 * whatever the wrapped filter returns for the packet.
 */
package app.vpn;

import com.example.adblocker.vpn.AdBlockVpnService;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import runtime.ParamChecks;

public final class VpnPacketPredicate implements Predicate {
    public final Function1 filter;

    public VpnPacketPredicate(com.example.adblocker.vpn.VpnPacketFilter vpnPacketFilter) {
        this.filter = vpnPacketFilter;
    }

    @Override
    public final boolean test(Object obj) {
        Function1 function = this.filter;
        boolean running = AdBlockVpnService.isRunning;
        ParamChecks.check("", function);
        // The wrapped function must return a non-null Boolean; anything else fails at the cast or
        // the unboxing.
        return ((Boolean) function.invoke(obj)).booleanValue();
    }
}
