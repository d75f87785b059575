/*
 * Wraps a downstream collector and emits each received UiState's effectEntities list to it
 * unchanged, as used by EffectEntitiesFlow.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.selvolor.outrovideo.textanimation.data.entities.JsonEffectEntity

import kotlinx.coroutines.flow.FlowCollector

internal class EffectEntitiesFlowCollector(
    private val collector: FlowCollector<List<JsonEffectEntity>>,
) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        collector.emit(value.effectEntities)
    }
}
