@file:JvmName("L_2")

package D0

// The minifier's merged helper class: BuildersKt.launch, lifecycleScope, FlowKt.stateIn and
// CoroutinesRoom's execute / createFlow, each handed on to the library call.

import android.os.CancellationSignal
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The mask is ignored, so a null context or start takes its default; Kotlin's $default bridge
 * instead takes the defaults whenever mask bits 1 or 2 are set, whatever was passed.
 */
fun W(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
      block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

fun N(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

fun <T> j0(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> =
    flow.stateIn(scope, started, initialValue)

fun <R> E(db: RoomDatabase, callable: Callable<R>, continuation: Continuation<R>): Any? =
    suspendAndCall(continuation) { CoroutinesRoom.execute(db, true, callable) }

fun <R> D(db: RoomDatabase, signal: CancellationSignal?, callable: Callable<R>, continuation: Continuation<R>): Any? =
    suspendAndCall(continuation) { CoroutinesRoom.execute(db, false, signal, callable) }

fun <R> u(db: RoomDatabase, tables: Array<String>, callable: Callable<R>): Flow<R> =
    CoroutinesRoom.createFlow(db, false, tables, callable)

private fun <R> suspendAndCall(continuation: Continuation<R>, block: suspend () -> R): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)
