package app.vpn;

import com.example.adblocker.vpn.AdBlockVpnService;

import java.util.function.Predicate;

import functions.UnaryFunction;

import runtime.ParamChecks;

public final class VpnPacketPredicate implements Predicate {
    public final UnaryFunction filter;

    public VpnPacketPredicate(com.example.adblocker.vpn.VpnPacketFilter vpnPacketFilter) {
        this.filter = vpnPacketFilter;
    }

    @Override
    public final boolean test(Object obj) {
        UnaryFunction function = this.filter;
        boolean running = AdBlockVpnService.isRunning;
        ParamChecks.check("", function);
        return ((Boolean) function.invoke(obj)).booleanValue();
    }
}
