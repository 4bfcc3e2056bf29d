/*
 * Names the page transition styles a banner can use, starting with Default.
 */
package com.caldevia.ui.widget.xbanner.transformers;

public enum  Transformer {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale;
}
