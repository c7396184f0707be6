// Stand-in for Dorado 7's Control, the base class of widgets.
package com.bstek.dorado.view.widget;

public class Control {
}
