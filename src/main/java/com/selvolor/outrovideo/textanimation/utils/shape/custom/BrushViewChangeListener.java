/*
 * Package-private callbacks for brush views being added or removed and drawing starting or
 * stopping.
 */
package com.selvolor.outrovideo.textanimation.utils.shape.custom;

interface BrushViewChangeListener {
    void onViewAdd(BrushDrawingView brushDrawingView);

    void onViewRemoved(BrushDrawingView brushDrawingView);

    void onStartDrawing();

    void onStopDrawing();
}
