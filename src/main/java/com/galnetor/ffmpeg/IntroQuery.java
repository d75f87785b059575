/*
 * Builds and runs mobile-ffmpeg command lines that draw an optional logo picture and up to two
 * text lines onto a video, and returns the output path or the marker "ERROR". introType reads
 * sizes, colors, fonts and file paths from an IntroModel and its RemoteModel, can split the source
 * at a start time, and then dispatches on the model's type string. TYPE1 to TYPE18 go to the
 * eighteen introTypeN builders; any other type goes to buildOtherQuery. Every builder emits its
 * filter stages in the same order (logo, main text, sub text), each stage reads the output label
 * of the stage before it, and the command ends by mapping the last label. When the source was
 * split, a concat run after the overlay pass joins the pieces, and its return code decides
 * success.
 */
package com.galnetor.ffmpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.galnetor.comon.Utils;
import com.galnetor.models.FontModel;
import com.galnetor.models.IntroModel;
import com.galnetor.models.LogoModel;
import com.galnetor.models.RemoteModel;
import com.galnetor.models.TextModel;
import com.galnetor.utils.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields, so each builder rebuilds its command entirely from its arguments. The only
 * thing shared between calls is the set of files introType writes. tempOutput.mp4 and
 * previewVideo.mp4 have fixed names, and each run overwrites them through -y.
 */
public class IntroQuery {
    /**
     * Fills the four size placeholders of a template: {mt_h} and {mt_w} receive textH and textW,
     * and {im_w} and {im_h} receive logoW and logoH. For example, "w={im_w}:h={im_h}" with logoW
     * 320 and logoH 180 becomes "w=320:h=180". A template without placeholders comes back
     * unchanged, and a null cmd throws NullPointerException.
     */
    public static String buildOtherParammeter(String cmd, int textH, int textW, int logoW, int logoH){
        return cmd
                .replace("{mt_h}", "" + textH)
                .replace("{mt_w}", "" + textW)
                .replace("{im_w}", "" + logoW)
                .replace("{im_h}", "" + logoH)
                ;
    }

    /**
     * Generic builder for types that have no dedicated method, so placement comes from model
     * strings instead of fixed BuildQueryFfmpeg layouts. nlc and nlcNT are the logo filter
     * templates. text1PositionNLG and text2PositionNLG are alternative text positions that apply
     * only when no picture is drawn. text1E and text2E are optional enable expressions. Every
     * template has its size placeholders filled through buildOtherParammeter before it is added.
     */
    private static String buildOtherQuery(String tempOutputPath, String input, String avatarPath,
                                          int logoH, int logoW, int imH, int imW, String nlc, String nlcNT,
                                          String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                                          String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove, String text1PositionNLG, String text2PositionNLG) {
        // cmdMain starts empty, and whichever stage runs first writes the "-i input ...
        // -filter_complex" header. Once any stage has run, the command therefore holds exactly one
        // header, and later stages only add ";" plus their input label.
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        // id of the last filter output in the chain
        String lastId = "";
        // The logo stage exists only when introType wrote the picture to a file. It must open the
        // command because it declares the picture as input 1. The -loop 1 before that -i makes
        // ffmpeg repeat the still image as a continuous video stream.
        if (!TextUtils.isEmpty(avatarPath)) {
            lastId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
                    ;
            // [1:v] selects the video stream of input 1, the looped picture, as the input of the
            // logo template.
            cmdMain += "[1:v]";
            // The no-text template replaces nlc only when both texts are empty and nlcNT is
            // non-empty. Otherwise nlc is used, even for a logo-only intro whose model has no
            // no-text template.
            cmdMain += TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && !TextUtils.isEmpty(nlcNT) ? buildOtherParammeter( nlcNT, text1H, text1W, logoW, logoH) :
                    buildOtherParammeter( nlc, text1H, text1W, logoW, logoH);
            // Labelling this stage [logo] lets the main-text or sub-text stage pick it up after a
            // ";". If no text follows, the final -map selects it directly.
            cmdMain += lastId;
        }

        //text1

        if (!TextUtils.isEmpty(text1)) {
            // With no logo stage the command is still empty, so the main text writes the
            // single-input header itself. Otherwise it opens a new chain that reads the previous
            // label.
            if (TextUtils.isEmpty(cmdMain)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + lastId;
            }
            // The size argument is the bare number unless the model supplies a font query. In that
            // case {font_s} inside the query is replaced by the size, so a query "s={font_s}" with
            // size 48 becomes "s=48".
            String text1T = text1Size + "";
            if (!TextUtils.isEmpty(text1FontQuery)) {
                text1T = text1FontQuery
                        .replace("{font_s}", text1Size + "");
            }
            // Arguments to the shared text template are, in order: size or font query, font path,
            // color string, then the already escaped text.
            String text1Cmd = String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextDefault(), text1T, font1, text1Color, text1);

            // The alternative position is used only when there is no picture and it is non-empty.
            // Otherwise the regular position applies. Both get the same placeholder substitution
            // with the main text's measured size.
            if(TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(text1PositionNLG)){
                text1Cmd += buildOtherParammeter(text1PositionNLG, text1H, text1W, logoW, logoH);
            }else {
                text1Cmd += buildOtherParammeter(_text1P, text1H, text1W, logoW, logoH);
            }
            // An empty enable expression adds nothing. A non-empty one is appended after the
            // position, so ":enable=" always follows the position in this stage.
            if (!TextUtils.isEmpty(text1E)) {
                text1Cmd += ":enable=" + text1E;
            }
            cmdMain += text1Cmd;
            // From here the sub-text stage, or the final -map when there is no sub text, reads
            // [mainText].
            lastId = "[mainText]";
            cmdMain += lastId;
        }

        // The sub text is the last stage, so when it is drawn its label is the one mapped to the
        // output.
        if (!TextUtils.isEmpty(text2)) {
            // This reads from the previous stage. Without a logo or main text, this filter opens
            // the graph and reads the first video stream of input 0.
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + lastId;
            // Same size rule as the main text: the bare number, or the font query with {font_s}
            // replaced by the size.
            String text2T = "" + text2Size;
            if (!TextUtils.isEmpty(text2FontQuery)) {
                text2T =  text2FontQuery
                        .replace("{font_s}", text2Size + "");
            }

            // Uses the same template as the main text, so the two lines differ only in size, font,
            // color, position and enable expression.
            String text2Cmd = String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextDefault(), text2T, font2, text2Color, text2);
            if(TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(text2PositionNLG)){
                // The placeholders here are filled with text1H and text1W as well. {mt_h} and
                // {mt_w} in a sub-text template therefore stand for the main text's measured size,
                // which is 0 when the main text is empty.
                text2Cmd += buildOtherParammeter(text2PositionNLG, text1H, text1W, logoW, logoH);
            }else {
                text2Cmd += buildOtherParammeter(_text2P, text1H, text1W, logoW, logoH);
            }
            if (!TextUtils.isEmpty(text2E)) {
                text2Cmd += ":enable=" + text2E;
            }
            cmdMain += text2Cmd;
            lastId = "[subText]";
            cmdMain += lastId;
        }
        // map audio unless muted
        if (remove) {
            // Muted: only the last video label is mapped, so the output has no audio stream. -y
            // overwrites any previous file at tempOutputPath.
            cmdMain += "\" -map \"" + lastId + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            // With sound, input 0's audio is also mapped and stream-copied without re-encoding.
            // "-crf 1 " is written with its trailing space so that introType can remove exactly
            // this text when quality is not 1.
            cmdMain += "\" -map \"" + lastId + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }

    /**
     * Renders the intro for one IntroModel and returns the file path of the result, or "ERROR"
     * when the deciding ffmpeg run returns non-zero. FFmpeg.execute runs ffmpeg synchronously,
     * once to three times per call: an optional split, the overlay pass, and an optional concat.
     */
    public static String introType(IntroModel introModel, Context context) {
        //get params

        //get font
        FontModel fontTextModel1 = introModel.fontText1;
        FontModel fontTextModel2 = introModel.fontText2;
        //get model
        RemoteModel model = introModel.model;
        //get input video
        String input = model.getBaseVideo(context);
        //get intro type from Model
        String type = model.introType;
        // intoMuted selects the builders' no-audio command form. quality decides later whether
        // "-crf 1 " stays in the command.
        boolean remove = model.intoMuted;
        int quality = introModel.quality;
        //get text
        String text1 = introModel.text1;
        List<TextModel> listText = model.text;

        // The remote model must hold at least two TextModel entries. Index 0 configures the main
        // text and index 1 the sub text, and List.get throws IndexOutOfBoundsException when either
        // is missing.
        TextModel textModel1 = listText.get(0);

        String text1F = textModel1.fontQuery;
        String _text1P = textModel1.position;
        String text1PositionNLG = textModel1.positionNLG;

        String text1E = textModel1.enable;
        // A font chosen by the user wins. Without one, the text model's default font is used, even
        // when the text is empty.
        String font1 = fontTextModel1 != null ? fontTextModel1.getLink(context) : textModel1.getDefaultFont(context);
        int text1Size;
        String text1Color ;
        int text1W = 0, text1H = 0;
        // Size, color and measured bounds come from the user's entries only for non-empty text.
        // The fallback values for empty text are never drawn, because every builder skips a stage
        // whose text is empty. text1W and text1H then stay 0.
        if (!TextUtils.isEmpty(text1)) {
            text1Size = introModel.getSizeTv1();
            // Masking with 0xFFFFFF drops the alpha byte, and %06X zero-pads to six hex digits. An
            // ARGB value 0xFF3366CC becomes "#3366CC", and 0xFF0000FF becomes "#0000FF".
            text1Color = String.format("#%06X", (0xFFFFFF & introModel.getColorText1()));
            // widthHeightTv1 holds the measured main-text width at index 0 and height at index 1.
            // Builders use these two values as offsets for the logo and the sub text.
            text1W = introModel.widthHeightTv1[0];
            text1H = introModel.widthHeightTv1[1];

            // Escaping happens once here, before any command is built, so every builder receives
            // text that is already escaped and must not escape it again.
            text1 = replaceSpecialCharacter(text1);
        }else {
            text1Size = 50;
            text1Color = "#000000";
        }

        String text2 = introModel.text2;
        int text2Size ;
        String text2Color;
        // Index 1 carries the sub text's font query, position, alternative position and enable
        // expression.
        TextModel textModel2 = listText.get(1);

        String text2F = textModel2.fontQuery;
        String _text2P = textModel2.position;
        String text2PositionNLG = textModel2.positionNLG;
        String text2E = textModel2.enable;

        String font2 = fontTextModel2 != null ? fontTextModel2.getLink(context): textModel2.getDefaultFont(context);
        // The sub text reads no measured width or height of its own. Builders that offset it
        // vertically pass text1H instead.
        if (!TextUtils.isEmpty(text2)) {
            text2Size = introModel.getSizeTv2();
            text2Color = String.format("#%06X", (0xFFFFFF & introModel.getColorText2()));

            text2 = replaceSpecialCharacter(text2);
        }else {
            text2Size = 20;
            text2Color = "#ffffff";
        }

        //get avatar
        LogoModel logoModel = model.logo;
        // Logo dimensions start from the remote model, rounded to whole pixels. A height of -1
        // marks the height as derived from the width when a picture is present.
        int logoW = (int) Math.round(logoModel.size.width);
        int logoH = (int) Math.round(logoModel.size.height);
        String logoPosition = logoModel.position;
        String logoPositionNT = logoModel.positionNT;
        // avatarPath stays empty without a picture. Every builder then skips its logo stage, and
        // the command has only the video input.
        String avatarPath = "";
        int avatarResizeW = 0, avatarResizeH = 0;
        // When a picture exists, it is written to a file ffmpeg can open, and its pixel size
        // drives the aspect-ratio correction below and the imH and imW arguments of the builders.
        Bitmap bitmap = introModel.getAvartar(context);
        if (bitmap != null) {
            avatarPath = Utils.getPathFromBitnap(bitmap, context);

            avatarResizeW = bitmap.getWidth();
            avatarResizeH = bitmap.getHeight();

            // Keeps the picture's aspect ratio with integer math. With a model height of -1,
            // height = logoW * bitmapH / bitmapW, so 300 * 400 / 800 = 150. Otherwise the model
            // height wins and width = logoH * bitmapW / bitmapH, so 200 * 800 / 400 = 400.
            // Fractions are truncated.
            if(logoH == -1){
                logoH = logoW * avatarResizeH / avatarResizeW;
            }else{
                logoW = logoH * avatarResizeW / avatarResizeH;
            }
        }

        String cmdMain = "";

        // nameId keys the split pieces to this video, so pieces cut from differently named videos
        // do not overwrite each other in the temp folder.
        String nameId = introModel.model.videoName.replace(".mp4", "");
        String startTime = introModel.model.startTime;
        // Every output goes to one temp folder. tempOutput.mp4 holds the overlay result and
        // previewVideo.mp4 the concatenated result. The temp0 and temp1 names match the numbered
        // pattern that the split writes.
        String pathBaseVideo = FileUtils.getPathSavePictureTemp(context) + "/tempOutput.mp4";
        String pathPreview = FileUtils.getPathSavePictureTemp(context) + "/previewVideo.mp4";
        String pathVideo0 = FileUtils.getPathSavePictureTemp(context) + "/" + nameId + "temp0.mp4";
        String pathVideo1 = FileUtils.getPathSavePictureTemp(context) + "/" + nameId + "temp1.mp4";

        // Any start time other than the string "0" takes the split path. The overlay is drawn on
        // the temp1 piece, and the temp0 piece is later concatenated in front of the result.
        // startTime must be non-null, because equals is called on it.
        if (!startTime.equals("0")) {
            // The split runs only when at least one piece is missing. Repeated renders of the same
            // video reuse pieces from an earlier call.
            if (!(new File(pathVideo0).exists()) || !(new File(pathVideo1).exists())) {

                // The %d stays literal because it is passed as a format argument, not as part of
                // the format string. The pieces ffmpeg numbers from it are the paths pathVideo0
                // and pathVideo1 expect.
                String outputSplit = FileUtils.getPathSavePictureTemp(context) + "/" + nameId + "temp%d.mp4";
                String cmdSplit = String.format(Locale.US, BuildQueryFfmpeg.cmdSplitVideo(), input, startTime, outputSplit);
                // FFmpeg.execute is called inside the log statement, so deleting this log line
                // would also delete the split itself. Its return code is only logged.
                Log.e("doInBackground", "doInBackground:  exists " + cmdSplit + " state " +  FFmpeg.execute(cmdSplit));
            }

            // From here, input names the second piece. The failure cleanup deletes this same path
            // so that the next call splits again.
            input = pathVideo1;
        } else {
            // Without a split no first piece exists, so pathVideo0 is cleared and only the overlay
            // output is kept.
            pathVideo0 = "";
        }
        Log.e("doInBackground", "introType:  exists " + type + " state " + type);

        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Any value other than TYPE1 to TYPE18, including an unexpected one, falls to
        // buildOtherQuery.
        switch (type) {
            case "TYPE1":
                // Each fixed-layout builder takes the same argument list. It receives the logo
                // size after aspect correction, the picture's own height and width as imH and imW,
                // the main-text and sub-text settings, and the mute flag.
                cmdMain = introType1(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE2":
                cmdMain = introType2(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE3":
                cmdMain = introType3(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE4":
                cmdMain = introType4(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE5":
                cmdMain = introType5(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE6":
                cmdMain = introType6(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE7":
                cmdMain = introType7(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE8":
                cmdMain = introType8(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE9":
                cmdMain = introType9(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE10":
                cmdMain = introType10(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE11":
                cmdMain = introType11(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE12":
                cmdMain = introType12(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE13":
                cmdMain = introType13(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE14":
                cmdMain = introType14(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE15":
                cmdMain = introType15(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE16":
                cmdMain = introType16(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE17":
                cmdMain = introType17(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            case "TYPE18":
                cmdMain = introType18(pathBaseVideo,input,avatarPath,logoH,logoW,avatarResizeH,avatarResizeW,logoPosition,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove);
                break;
            default:
                // Here the model's logoPosition and logoPositionNT serve as the logo filter
                // templates. The text position alternatives are passed as well, and all of them
                // get their placeholders filled inside buildOtherQuery.
                cmdMain = buildOtherQuery( pathBaseVideo, input, avatarPath, logoH, logoW, avatarResizeH, avatarResizeW,
                        logoPosition, logoPositionNT,
                        text1, text1W, text1H, text1Size, font1, text1Color, text1F, _text1P, text1E,
                        text2, text2Size, text2F, font2, text2Color, _text2P, text2E, remove, text1PositionNLG, text2PositionNLG);
                break;
        }
        // Logged before and after the quality edit, so the log shows both forms of the command.
        Log.e("FFmpeg", "cmd: " + cmdMain);

        // replaceAll treats "-crf 1 " as a regex, but it holds no special characters, so every
        // literal occurrence is removed. Any quality other than 1 therefore leaves rate control to
        // the encoder's default.
        if(quality != 1){
            cmdMain = cmdMain.replaceAll("-crf 1 ", "");

        }
        Log.e("FFmpeg", "cmd: " + cmdMain);

        // Returns ffmpeg's exit code, where 0 means success. After a split, this value is replaced
        // by the concat result below.
        int state = FFmpeg.execute(cmdMain);
        // After a split, the two pieces are joined with ffmpeg's concat list format: one "file
        // '<path>'" line per piece, in playback order, the untouched first piece before the
        // overlay output.
        if (!startTime.equals("0")) {
            String content = "file '" + pathVideo0 + "'";
            content += "\n";
            content += "file '" + pathBaseVideo + "'";
            content += "\n";
            // The list file is named after the current epoch milliseconds plus ".text", so calls
            // made in different milliseconds write different list files.
            String inputTxt = new Date().getTime() + ".text";
            String path = Utils.generateNoteOnSD(context, inputTxt, content);
            String cmdConcat = String.format(Locale.US, BuildQueryFfmpeg.cmdConcatVideo(), path, pathPreview);
            Log.e("FFmpeg", "cmd: " + cmdConcat);

            int state1 = FFmpeg.execute(cmdConcat);
            // From here only the concat's code is kept, so it alone decides between the preview
            // path and "ERROR".
            state = state1;
        } else {
            // Without a split, the overlay output is already the final file, so its path is
            // returned directly.
            pathPreview = pathBaseVideo;
        }

        // On failure both split pieces are deleted, forcing the next call to split again instead
        // of reusing them, and the caller receives the literal "ERROR" in place of a path.
        if (state != 0) {
            FileUtils.deleteFile(pathVideo0);
            if(!startTime.equals("0")){
                FileUtils.deleteFile(input);
            }
            pathPreview = "ERROR";
        }
        return pathPreview;
    }


    /**
     * Fixed layout 1. The logo template receives logoW, the main-text template receives logoW
     * after its style and text arguments, and the sub-text template receives logoH and text1H. The
     * two main-text branches format the same template and differ only in how the stage joins the
     * command.
     */
    public static String introType1(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String text1Position, String text1Enable,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String text2Position, String text2Enable,
                           boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    + " -filter_complex \"";
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro1(), logoW);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            // Without a logo this stage writes the header. With a logo it reads [logo] after a
            // ";".
            if (TextUtils.isEmpty(logoId)) {
                cmdMain += "-i " + input + " -filter_complex \"";
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro1(),
                        +text1Size, font1, text1Color, text1, logoW);
            } else {
                cmdMain += ";" + logoId;
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro1(),
                        +text1Size, font1, text1Color, text1, logoW);
            }
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {

            // With neither logo nor main text this becomes the first stage and writes the header.
            // Otherwise it reads textId1, which by now is [mainText] or [logo].
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro1(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        cmdMain += remove ? "\" -map \"" + textId1 + "\"" +
                " -crf 1 -preset ultrafast -y "+ tempOutputPath  : "\" -map \"" + textId1 + "\"" +
                " -map 0:a -c:a copy" +
                " -crf 1 -preset ultrafast -y "+ tempOutputPath;
        // The command goes back unlogged; introType logs it before and after the quality edit.
        return cmdMain;
    }


    /**
     * Fixed layout 10. The logo template receives logoH. The main text gets no numeric argument
     * beyond style and text, and the sub text gets only text1H, so the logo's size never reaches
     * either text template.
     */
    public static String introType10(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            // Only the logo height is passed. Width handling is left to the template, using the
            // size introType already corrected for aspect ratio.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro10(),  logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro10(),
                        +text1Size, font1, text1Color, text1);
            }else{
                cmdMain += ";" + logoId;
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro10(),
                        +text1Size, font1, text1Color, text1);
            }
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            // text1H is 0 when the main text is empty, because introType reads measured bounds
            // only for non-empty text.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro10(),
                    text2Size, font2, text2Color, text2, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }


    /**
     * Fixed layout 11. It switches to centered text templates when there is no picture. With a
     * picture, it positions both texts from the logo's width and height.
     */
    public static String introType11(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!TextUtils.isEmpty(text1)) {
                // With a main text, the logo height is recomputed from the picture's aspect ratio:
                // logoH = logoW * imH / imW, so 300 * 400 / 600 = 200. logoW stays as introType
                // passed it.
                logoH = logoW * imH / imW;
            }
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro11(),  logoW);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + logoId;
            }
            // An empty avatarPath also means logoId is empty, so the centered template always goes
            // with the standalone header written just above.
            if (TextUtils.isEmpty(avatarPath)) {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextCenter(),
                        +text1Size, font1, text1Color, text1);
            } else {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro11(),
                        +text1Size, font1, text1Color, text1, logoW, logoH);
            }
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            if (TextUtils.isEmpty(avatarPath)) {
                // The centered sub-text template needs only text1H to stay below the main line.
                // The logo variant also receives the logo's width and height.
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextCenter(), text2Size, font2, text2Color, text2, text1H);
            } else {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro11(), text2Size, font2, text2Color, text2, logoW, logoH, text1H);
            }
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }

    /**
     * Fixed layout 12. The logo template receives the height plus three times the width and
     * height. The main text and the sub text are both offset by logoH, which is zeroed when a main
     * text is drawn without a logo.
     */
    public static String introType12(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!TextUtils.isEmpty(text1)) {
                // With a main text, the logo width is recomputed from the picture's aspect ratio:
                // logoW = logoH * imW / imH, so 200 * 300 / 400 = 150.
                logoW = logoH * imW / imH;
            }
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            // The arguments are logoH, 3 * logoW and 3 * logoH. For a 150x200 logo that gives 200,
            // 450 and 600.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro12(),  logoH, logoW * 3, logoH * 3);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                // Zeroing logoH removes the logo offset from the text templates when no logo is
                // drawn. The sub text reuses this value, so it sees 0 only when the main text ran
                // on this branch.
                logoH = 0;
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro12(),
                    +text1Size, font1, text1Color, text1, logoH);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro12(),
                    text2Size, font2, text2Color, text2, logoH);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }


    /**
     * Fixed layout 13. It is sized like layout 12, and its logo template additionally receives
     * logoW as a fourth argument. A lone main text with no picture and no sub text uses the
     * centered, non-fading template.
     */
    public static String introType13(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!TextUtils.isEmpty(text1)) {
                logoW = logoH * imW / imH;
            }
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            // The arguments are logoH, 3 * logoW, 3 * logoH and logoW. For a 150x200 logo that
            // gives 200, 450, 600 and 150.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro13(),  logoH, logoW * 3, logoH * 3, logoW);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                logoH = 0;
            }else{
                cmdMain += ";" + logoId;
            }

            // The centered template takes no offset, because there is neither a logo nor a sub
            // text to make room for.
            if (TextUtils.isEmpty(avatarPath) && TextUtils.isEmpty(text2)) {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextCenterNoFade(),
                        +text1Size, font1, text1Color, text1);

            } else {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro13(),
                        +text1Size, font1, text1Color, text1, logoH);
            }

            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro13(),
                    text2Size, font2, text2Color, text2, logoH);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }


    /**
     * Fixed layout 14. It ties the logo height to the main text. The sub-text template receives
     * only style and text.
     */
    public static String introType14(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!TextUtils.isEmpty(text1)) {
                // logoH = text1H and the width scales by the same factor, so a 400x200 picture
                // with text1H 80 gives 160x80. Without a main text the height is fixed at 250, and
                // the same picture gives 500x250.
                logoW = imW * text1H / imH;
                logoH = text1H;
            } else {
                logoW = imW * 250 / imH;
                logoH = 250;

            }
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            // The arguments are logoH, logoW and text1W. text1W is 0 when the main text is empty.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro14(),  logoH,logoW,text1W);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + logoId;
            }
            // The main text is offset by logoW. Without a picture this is introType's model width,
            // because the recalculation above runs only when a picture exists.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro14(),
                    +text1Size, font1, text1Color, text1, logoW);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro14(),
                    text2Size, font2, text2Color, text2);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }

    /**
     * Fixed layout 15. Unlike layouts 8, 9, 12, 13, 17 and 18, logoH is never zeroed here. Without
     * a picture, the model's logo height still offsets both texts.
     */
    public static String introType15(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro15(), logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro15(),
                    +text1Size, font1, text1Color, text1, logoH);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            // The sub text is offset by both logoH and text1H.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro15(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }

    /**
     * Fixed layout 16. The logo template receives logoH, and both text templates take only style
     * and text, so the texts are placed independently of the logo's size.
     */
    public static String introType16(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro16(), logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro16(),
                    +text1Size, font1, text1Color, text1);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro16(),
                    text2Size, font2, text2Color, text2);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }

    /**
     * Fixed layout 17. The logo template receives logoH. Both texts are offset by logoH, which is
     * zeroed when a main text is drawn without a logo.
     */
    public static String introType17(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro17(),  logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                // The sub text reuses the zeroed value. When the main text is empty, it keeps the
                // model height even without a logo.
                logoH = 0;
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro17(),
                    +text1Size, font1, text1Color, text1, logoH);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro17(),
                        text2Size, font2, text2Color, text2, logoH);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }
        return cmdMain;
    }

    /**
     * Fixed layout 18. It is structured like layout 17, except that the sub text also receives
     * text1H.
     */
    public static String introType18(String tempOutputPath, String input, String avatarPath,
                            int logoH, int logoW, int imH, int imW,
                            String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                            String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro18(), logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";

            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                // Zeroing here affects both text templates, because the sub text reads the same
                // logoH afterwards.
                logoH = 0;
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro18(),
                    +text1Size, font1, text1Color, text1, logoH);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro18(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }


    /**
     * Fixed layout 2. The logo template is chosen by whether any text exists and receives logoW.
     * Both text templates take only style and text.
     */
    public static String introType2(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;

            String nlc = BuildQueryFfmpeg.cmdLogoIntro2();
            // The NT template replaces the regular one only when both texts are empty. Either way
            // it is formatted with logoW.
            if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
                nlc = BuildQueryFfmpeg.cmdLogoIntro2NT();

            }
            cmdMain += String.format(Locale.US, nlc, logoW);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro2(),
                        +text1Size, font1, text1Color, text1);
            }else{
                cmdMain += ";" + logoId;
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro2(),
                        +text1Size, font1, text1Color, text1);
            }
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro2(),
                    text2Size, font2, text2Color, text2);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }


    /**
     * Fixed layout 3. It sizes the logo the same way as layouts 7 and 14. The sub-text template
     * receives logoH and no text1H.
     */
    public static String introType3(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!TextUtils.isEmpty(text1)) {
                // logoH follows text1H and the width scales to match, so a 300x100 picture with
                // text1H 60 gives 180x60. Without a main text the height is 250, and the same
                // picture gives 750x250.
                logoW = imW * text1H / imH;
                logoH = text1H;
            } else {
                logoW = imW * 250 / imH;
                logoH = 250;
            }
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro3(),  logoH, logoW,  text1W);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + logoId;
            }
            // The main text is offset by logoW, which is introType's model width when no picture
            // exists.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro3(),
                    +text1Size, font1, text1Color, text1, logoW);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro3NoMain(),
                    text2Size, font2, text2Color, text2, logoH);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }


    /**
     * Fixed layout 4. The logo template receives logoW. The main text is offset by logoH, and the
     * sub text by logoH and text1H. logoH is never zeroed here.
     */
    public static String introType4(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro4(),  logoW);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro4(),
                    +text1Size, font1, text1Color, text1, logoH);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro4(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }


    /**
     * Fixed layout 5. Without a logo, both texts use the centered templates. With a logo, they use
     * layout 5's own templates offset by logoH.
     */
    public static String introType5(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            String nlc = BuildQueryFfmpeg.cmdLogoIntro5();
            // With both texts empty, the centered logo template replaces the layout template. Both
            // receive logoH.
            if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
                nlc = BuildQueryFfmpeg.cmdLogoCenter();

            }
            cmdMain += String.format(Locale.US, nlc, logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextCenter(),
                        +text1Size, font1, text1Color, text1);
            }else{
                cmdMain += ";" + logoId;
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro5(),
                        +text1Size, font1, text1Color, text1, logoH);
            }
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            if (TextUtils.isEmpty(logoId)){
                // The centered sub text receives only text1H. The logo variant also receives
                // logoH.
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextCenter(),
                        text2Size, font2, text2Color, text2, text1H);
            }else{
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro5(),
                        text2Size, font2, text2Color, text2, logoH, text1H);
            }
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }

        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }



    /**
     * Fixed layout 6. The logo template is chosen by whether any text exists. A main text without
     * a logo halves logoH instead of zeroing it.
     */
    public static String introType6(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            String nlc = BuildQueryFfmpeg.cmdLogoIntro6();
            if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
                // A logo with no text uses the centered, non-fading template. Otherwise layout 6's
                // own template is used, and both receive logoH.
                nlc = BuildQueryFfmpeg.cmdLogoCenterNofade();

            }
            cmdMain += String.format(Locale.US, nlc, logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                // Halving, so 300 becomes 150. The halved value also reaches the sub text, but
                // only when a main text was drawn.
                logoH = logoH / 2;
            }else{
                cmdMain += ";" + logoId;
            }

            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro6(),
                        +text1Size, font1, text1Color, text1, logoH);

            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro6(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }

        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }

    /**
     * Fixed layout 7. It sizes the logo like layouts 3 and 14. The main-text template receives
     * logoW, text1W and text1H, and the sub-text template receives logoH.
     */
    public static String introType7(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!TextUtils.isEmpty(text1)) {
                logoW = imW * text1H / imH;
                logoH = text1H;
            } else {
                logoW = imW * 250 / imH;
                logoH = 250;
            }
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            // The arguments are logoH, logoW and text1W. With the 250 fallback, text1W is 0
            // because the main text is empty.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro7(),  logoH, logoW, text1W);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                // Without a picture, the sizing block above never ran, so this halves introType's
                // model height. For example, 300 becomes 150, and the sub text receives that
                // value.
                logoH = logoH / 2;
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro7(),
                        +text1Size, font1, text1Color, text1,logoW, text1W, text1H);
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro7NoMain(),
                    text2Size, font2, text2Color, text2, logoH);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }
        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);

        return cmdMain;
    }

    /**
     * Fixed layout 8. The logo template receives logoH. The main text is offset by logoH, and the
     * sub text by logoH and text1H. logoH is zeroed when a main text is drawn without a logo.
     */
    public static String introType8(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro8(), logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                logoH = 0;
            }else{
                cmdMain += ";" + logoId;
            }
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro8(),
                        +text1Size, font1, text1Color, text1, logoH);
            cmdMain += textId1;
        }
        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro8(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }

        // map audio unless muted
        if(remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }else{
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        return cmdMain;
    }

    /**
     * Fixed layout 9. It is structured like layout 8, except that a main text without a picture
     * uses the centered, non-fading template with no offset.
     */
    public static String introType9(String tempOutputPath, String input, String avatarPath,
                           int logoH, int logoW, int imH, int imW,
                           String logoPosition, String text1, int text1W, int text1H, int text1Size, String font1, String text1Color, String text1FontQuery, String _text1P, String text1E,
                           String text2, int text2Size, String text2FontQuery, String font2, String text2Color, String _text2P, String text2E, boolean remove) {
        String cmdMain = "";
        Log.e("introType1", "introType1: " + avatarPath);
        String logoId = "";
        if (!TextUtils.isEmpty(avatarPath)) {
            logoId = "[logo]";
            cmdMain = "-i " + input
                    + " -loop 1"
                    + " -i " + avatarPath
                    +" -filter_complex \""
            ;
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdLogoIntro9(), logoH);

            cmdMain += logoId;
        }

        //text1

        // id of the last filter output in the chain
        String textId1 = logoId;
        if (!TextUtils.isEmpty(text1)) {
            textId1 = "[mainText]";
            if (TextUtils.isEmpty(logoId)){
                cmdMain += "-i " + input + " -filter_complex \"";
                // The zeroed value is unused by the centered main text that follows, but it
                // reaches the sub-text template.
                logoH = 0;
            }else{
                cmdMain += ";" + logoId;
            }

            if (TextUtils.isEmpty(avatarPath)) {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextCenterNoFade(),
                            +text1Size, font1, text1Color, text1);
            } else {
                cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdMainTextIntro9(),
                        +text1Size, font1, text1Color, text1, logoH);
            }
            cmdMain += textId1;
        }

        if (!TextUtils.isEmpty(text2)) {
            cmdMain += TextUtils.isEmpty(cmdMain) ? "-i " + input + " -filter_complex \"" : ";" + textId1;
            // Because the main text here has no picture offset, only text1H places the sub text
            // when no logo exists.
            cmdMain += String.format(Locale.US, BuildQueryFfmpeg.cmdSubTextIntro9(),
                    text2Size, font2, text2Color, text2, logoH, text1H);
            cmdMain += "[subText]";
            textId1 = "[subText]";
        }

        // map audio unless muted
        if (remove){
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        } else {
            cmdMain += "\" -map \"" + textId1 + "\""
                    + " -map 0:a -c:a copy"
                    + " -crf 1 -preset ultrafast"
                    + " -y "+ tempOutputPath;
        }

        Log.e("FFmpeg", "cmd: " + cmdMain);
        return cmdMain;
    }

    /**
     * Escapes user text before it is formatted into the filter templates. The replacements are
     * Java regex replacements, where a literal backslash costs two backslashes in the replacement
     * and four in source. Per character: \ becomes \\\\, ' becomes '\\\'', " becomes \\", %
     * becomes \\\%, and : becomes \\\:. For example, a:b becomes a\\\:b. A null input throws
     * NullPointerException, but introType calls this only for non-empty text.
     */
    public static String replaceSpecialCharacter(String input) {
        // Backslashes are escaped first. Running this step after the others would multiply the
        // backslashes they insert.
        input = input.replaceAll("\\\\", "\\\\\\\\\\\\\\\\");
        input = input.replaceAll("'", "'\\\\\\\\\\\\''");
        // In this replacement, the final \" yields a literal quote, so each double quote gains two
        // backslashes in front.
        input = input.replaceAll("\"", "\\\\\\\\\\\"");
        input = input.replaceAll("%", "\\\\\\\\\\\\%");
        // Colons get the same three backslashes as percent signs, so a colon in the text yields
        // \\\: in the command.
        input = input.replaceAll(":", "\\\\\\\\\\\\:");
        return input;
    }



}
