/*
 * A Flow of effect lists built on a UiState flow: collecting it collects the source and hands each
 * state to EffectEntitiesFlowCollector, which forwards only its effectEntities downstream.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.selvolor.outrovideo.textanimation.data.entities.JsonEffectEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [UiState] flow to its [UiState.effectEntities].
 */
internal class EffectEntitiesFlow(
    private val source: Flow<UiState>,
) : Flow<List<JsonEffectEntity>> {
    override suspend fun collect(collector: FlowCollector<List<JsonEffectEntity>>) {
        source.collect(EffectEntitiesFlowCollector(collector))
    }
}
