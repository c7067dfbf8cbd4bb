package flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops values while the predicate holds; from the first value that fails it, every value is
 * passed on. The flag records that the switch has happened.
 */
class FlaggedCollector(
    private val flag: Ref.BooleanRef,
    private val collector: FlowCollector<Any?>,
    private val predicate: suspend (Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (flag.element) {
            collector.emit(value)
        } else if (!(predicate(value) as Boolean)) {
            flag.element = true
            collector.emit(value)
        }
    }
}
