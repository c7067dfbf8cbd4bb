@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Passes values on while the predicate holds; the first value that fails it ends the collection
 * with an abort owned by this collector.
 */
class PredicateCollector(
    private val predicate: suspend (Any?) -> Any?,
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (predicate(value) as Boolean) {
            collector.emit(value)
        } else {
            throw AbortFlowException(this)
        }
    }
}
