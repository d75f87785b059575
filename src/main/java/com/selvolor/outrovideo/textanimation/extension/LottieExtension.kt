/*
 * Fills in a LottieTransitionEntity's jsonString by matching its name against a fixed set of 51
 * transition names. Each name is tied to one FFmpegCommandGenerator method, and the string that
 * method returns becomes the entity's JSON. The lookup is an exact, case-sensitive string match. A
 * name outside the set leaves jsonString as it was, and a null entity or null name returns before
 * anything is read. Callers that need the JSON must invoke this after name is set, since nothing
 * else here fills jsonString.
 */
package com.selvolor.outrovideo.textanimation.extension

import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity

/**
 * Declared on a nullable receiver, so it can be called directly on a possibly missing entity
 * without a safe call.
 */
fun LottieTransitionEntity?.applyJsonByName() {
    if (this == null || this.name == null) {
        return
    }
    // Apart from fadeIn, every branch calls the generator method named getAnimationStringA
    // followed by the exact key. A new transition therefore needs a branch here that pairs its key
    // with its method.
    when (this.name) {
        "fadeandrotateandslidefromtopleft" -> {
            // The fadeandrotateandslidefrom keys cover eight directions: top, bottom, left, right
            // and the four corners. Like the other families, they are spread through the when
            // rather than grouped.
            this.jsonString = FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefromtopleft()
        }
        "slidefrombottomleft" -> {
            // The plain slidefrom keys use the same eight directions as the fade and rotate
            // variants.
            this.jsonString = FFmpegCommandGenerator.getAnimationStringAslidefrombottomleft()
        }
        "fadeandrotateandslidefromright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefromright()
        }
        "rotateandslidefrombottomright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefrombottomright()
        }
        "mark4vertical" -> {
            // The mark keys make ten entries: the numbered mark2 and mark4 variants, four markfrom
            // directions and markcircleout.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmark4vertical()
        }
        "rotateandslidefromleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefromleft()
        }
        "mark2horizontal" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmark2horizontal()
        }
        "fadeIn" -> {
            // fadeIn is the only key with an uppercase letter, so a name of fadein does not match.
            // Its method suffix Fadein is also the only one that differs from its key in case.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAFadein()
        }
        "fadeandrotateandslidefromleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefromleft()
        }
        "fadeandslidefromtopright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefromtopright()
        }
        "fadeandrotate" -> {
            // fadeandrotate has no direction or zoom suffix. With fadeIn and fadeandshaking, it is
            // one of three keys outside the direction and zoom families.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotate()
        }
        "rotateandslidefromtop" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefromtop()
        }
        "fadeandrotateandslidefromtopright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefromtopright()
        }
        "mark2diagonal" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmark2diagonal()
        }
        "slidefromtopright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefromtopright()
        }
        "markfrombottom" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmarkfrombottom()
        }
        "slidefromright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefromright()
        }
        "fadeandzoomin" -> {
            // There are six zoom keys: fadeand, rotateand and fadeandrotateand, each paired with
            // zoomin and zoomout.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandzoomin()
        }
        "slidefrombottom" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefrombottom()
        }
        "mark4horizontal" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmark4horizontal()
        }
        "rotateandslidefrombottomleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefrombottomleft()
        }
        "slidefrombottomright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefrombottomright()
        }
        "markfromright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmarkfromright()
        }
        "fadeandslidefrombottomleft" -> {
            // The fadeandslidefrom keys also cover all eight directions.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefrombottomleft()
        }
        "fadeandrotateandzoomout" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandzoomout()
        }
        "fadeandzoomout" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandzoomout()
        }
        "rotateandslidefromright" -> {
            // The rotateandslidefrom keys likewise cover all eight directions.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefromright()
        }
        "markcircleout" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmarkcircleout()
        }
        "fadeandslidefromright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefromright()
        }
        "rotateandslidefromtopright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefromtopright()
        }
        "fadeandslidefrombottom" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefrombottom()
        }
        "slidefromleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefromleft()
        }
        "rotateandzoomin" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandzoomin()
        }
        "markfromleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmarkfromleft()
        }
        "rotateandslidefromtopleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefromtopleft()
        }
        "rotateandzoomout" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandzoomout()
        }
        "fadeandslidefromtopleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefromtopleft()
        }
        "fadeandrotateandslidefrombottom" -> {
            // Each assignment replaces any jsonString already present, so calling this twice with
            // the same name just stores the same result again.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefrombottom()
        }
        "fadeandrotateandslidefrombottomright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefrombottomright()
        }
        "fadeandrotateandslidefromtop" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefromtop()
        }
        "fadeandslidefromleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefromleft()
        }
        "slidefromtop" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefromtop()
        }
        "fadeandrotateandslidefrombottomleft" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandslidefrombottomleft()
        }
        "markfromtop" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmarkfromtop()
        }
        "rotateandslidefrombottom" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringArotateandslidefrombottom()
        }
        "fadeandslidefrombottomright" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefrombottomright()
        }
        "fadeandrotateandzoomin" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandrotateandzoomin()
        }
        "mark2vertical" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAmark2vertical()
        }
        "fadeandslidefromtop" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandslidefromtop()
        }
        "fadeandshaking" -> {
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAfadeandshaking()
        }
        "slidefromtopleft" -> {
            // This is the last branch. With no else branch, any unmatched name falls through
            // silently and leaves jsonString at its prior value.
            this.jsonString =
                FFmpegCommandGenerator.getAnimationStringAslidefromtopleft()
        }
    }
}
