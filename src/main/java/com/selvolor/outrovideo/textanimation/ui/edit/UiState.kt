/*
 * Immutable holder of effect entities, which default to an empty list.
 */
package com.selvolor.outrovideo.textanimation.ui.edit

import com.selvolor.outrovideo.textanimation.data.entities.JsonEffectEntity

data class UiState(
    val effectEntities: List<JsonEffectEntity> = emptyList()
)
