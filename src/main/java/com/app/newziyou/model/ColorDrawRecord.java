/*
 * A separate type that inherits all of ColorDraw and adds nothing.
 */
package com.app.newziyou.model;

import com.app.newziyou.bean.ColorDraw;

public class ColorDrawRecord extends ColorDraw {
}
