// Stand-in for the XPopup library (not served here): popup animation names.
package com.lxj.xpopup.enums;

public enum PopupAnimation { ScaleAlphaFromCenter }
