/*
 * Translates an SVG path-data string into calls on an android.graphics.Path, walking it one
 * command at a time with a ParserHelper cursor. Each pass either reads a command letter or, on a
 * number, repeats the command in force, then reads that command's arguments. Every command updates
 * the shared state: the current point, the start of the subpath for Z, and the last cubic control
 * point that S reflects. Lowercase commands are relative to the current point and uppercase ones
 * absolute.
 */
package com.galnetor.lib.customshapeimageview.svgandroid;

import android.graphics.Path;

public class PathParser {

    /**
     * Parse an SVG format path and put it into an Path object
     */
    public static void parse(String pathString, Path path) {
        // Current point; relative commands add to it and each command leaves it at its end point.
        float lastX = 0f;
        float lastY = 0f;
        // Start of the current subpath, set by M or m and restored by Z or z.
        float lastMoveX = 0f;
        float lastMoveY = 0f;
        // Second control point of the previous cubic, which S reflects through the current point.
        float lastControlX = 0f;
        float lastControlY = 0f;

        // Command in force; it stays set so numbers without a letter repeat it.
        char workCmd = 0;

        // set by curve commands so their control point survives for a following 'S'
        boolean disableBreak = false;

        ParserHelper parserHelper = new ParserHelper(pathString, 0);
        // Skips leading whitespace so the first character examined is a command or a number.
        parserHelper.skipWhitespace();

        int pathLen = pathString.length();

        while (parserHelper.pos < pathLen) {
            disableBreak = false;
            char firstChar = pathString.charAt(parserHelper.pos);
            switch (firstChar) {
                case '+':
                case '-':
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // extra coordinates after a moveto are treated as lineto
                    if (workCmd == 'M' || workCmd == 'm'){
                        // Lowering the code by one turns M into L and m into l, so in 'M 0 0 10
                        // 10' the second pair draws a line to 10,10 instead of starting a new
                        // subpath.
                        workCmd -= 1;
                        break;
                    } else if(workCmd == 'C' || workCmd == 'c' || workCmd == 'L' || workCmd == 'l'
                            || workCmd == 'S' || workCmd == 's' || workCmd == 'H' || workCmd == 'h'
                            || workCmd == 'V' || workCmd == 'v' || workCmd == 'A' || workCmd == 'a'){
                        // The command repeats with the next group of numbers, and no character is
                        // consumed.
                        break;
                    }
                // Letters, and numbers met under any other command, are consumed here and become
                // the new command.
                default:
                    parserHelper.advance();
                    workCmd = firstChar;
            }
            switch (workCmd) {
                case 'A':
                case 'a':
                    float rX = parserHelper.nextFloat();
                    float rY = parserHelper.nextFloat();
                    float angle = parserHelper.nextFloat();
                    // The two flags are read as floats and truncated to int.
                    int largeArc = (int) parserHelper.nextFloat();
                    int sweepArc = (int) parserHelper.nextFloat();

                    float x = parserHelper.nextFloat();
                    float y = parserHelper.nextFloat();

                    // The arc gets the current point before that point moves to the arc's end.
                    drawArc(path, lastX, lastY, x, y, rX, rY, angle, largeArc, sweepArc);
                    lastX = x;
                    lastY = y;
                    break;

                case 'C':
                case 'c':
                    x = parserHelper.nextFloat();
                    y = parserHelper.nextFloat();
                    float x2 = parserHelper.nextFloat();
                    float y2 = parserHelper.nextFloat();
                    float x3 = parserHelper.nextFloat();
                    float y3 = parserHelper.nextFloat();

                    // All three points are offset by the same start point: from 10,10, 'c 1 0 2 0
                    // 3 0' gives controls 11,10 and 12,10 and ends at 13,10.
                    if (workCmd == 'c') {
                        x += lastX;
                        x2 += lastX;
                        x3 += lastX;
                        y += lastY;
                        y2 += lastY;
                        y3 += lastY;
                    }
                    path.cubicTo(x, y, x2, y2, x3, y3);
                    lastX = x3;
                    lastY = y3;
                    lastControlX = x2;
                    lastControlY = y2;
                    disableBreak = true;
                    break;

                case 'H':
                case 'h':
                    x = parserHelper.nextFloat();

                    if (workCmd == 'h') {
                        path.rLineTo(x, 0);
                        lastX += x;
                    } else {
                        path.lineTo(x, lastY);
                        lastX = x;
                    }
                    break;

                case 'L':
                case 'l':
                    x = parserHelper.nextFloat();
                    y = parserHelper.nextFloat();

                    if (workCmd == 'l') {
                        path.rLineTo(x, y);
                        lastX += x;
                        lastY += y;
                    } else {
                        path.lineTo(x, y);
                        lastX = x;
                        lastY = y;
                    }
                    break;

                case 'M':
                case 'm':
                    x = parserHelper.nextFloat();
                    y = parserHelper.nextFloat();

                    if (workCmd == 'm') {
                        path.rMoveTo(x, y);
                        lastX += x;
                        lastY += y;
                        // The relative move's target becomes the new subpath start for a later Z.
                        lastMoveX = lastX;
                        lastMoveY = lastY;
                    } else {
                        lastMoveX = lastX = x;
                        lastMoveY = lastY = y;
                        path.moveTo(x, y);
                    }
                    break;


                case 'S':
                case 's':
                    x2 = parserHelper.nextFloat();
                    y2 = parserHelper.nextFloat();
                    x3 = parserHelper.nextFloat();
                    y3 = parserHelper.nextFloat();

                    // Only the explicit control point and end point are relative; the reflected
                    // one is computed below from absolute values.
                    if (workCmd == 's') {
                        x2 += lastX;
                        x3 += lastX;
                        y2 += lastY;
                        y3 += lastY;
                    }

                    // Reflects the previous control point through the current point: after a cubic
                    // ending at 30,40 with second control 10,20, this gives 2*30-10, 2*40-20 =
                    // 50,60.
                    x = 2 * lastX - lastControlX;
                    y = 2 * lastY - lastControlY;
                    path.cubicTo(x, y, x2, y2, x3, y3);
                    lastX = x3;
                    lastY = y3;
                    lastControlX = x2;
                    lastControlY = y2;
                    disableBreak = true;
                    break;

                case 'V':
                case 'v':
                    y = parserHelper.nextFloat();

                    if (workCmd == 'v') {
                        path.rLineTo(0, y);
                        lastY += y;
                    } else {
                        path.lineTo(lastX, y);
                        lastY = y;
                    }
                    break;

                case 'Z':
                case 'z':
                    // Closes the subpath, then moves back to its start so later relative commands
                    // measure from there; the current point and control point are reset to match.
                    path.close();
                    path.moveTo(lastMoveX, lastMoveY);
                    lastX = lastMoveX;
                    lastY = lastMoveY;
                    lastControlX = lastMoveX;
                    lastControlY = lastMoveY;
                    break;

                default:
                    break;
            }
            // After any non-curve command the control point becomes the current point, so a
            // following S reflects to the current point itself.
            if (!disableBreak) {
                lastControlX = lastX;
                lastControlY = lastY;
            }
            // Skips whitespace after the arguments so the next pass starts on a command or a
            // number.
            parserHelper.skipWhitespace();
        }
    }

    private static void drawArc(Path p, float lastX, float lastY, float x, float y, float rx, float ry, float theta, int largearc, int sweep) {
    }
}
