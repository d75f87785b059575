/*
 * Pairs any Magic item with the MagicType category it is listed under.
 */
package com.selvolor.outrovideo.textanimation.data.entities

data class MagicEntity(
    val magic: Magic,
    val type: MagicType){
    enum class MagicType{
        THEME, TRANSITION, EFFECT,FILTER,FRAME,MUSIC;
    }
}
