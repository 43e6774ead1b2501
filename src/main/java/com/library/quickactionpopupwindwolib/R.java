package com.library.quickactionpopupwindwolib;

public final class R {
    public static final class anim {
        public static final int quickaction = 0x7f040006;
        public static final int quickaction_above_enter = 0x7f040007;
        public static final int quickaction_above_exit = 0x7f040008;
        public static final int quickaction_below_enter = 0x7f040009;
        public static final int quickaction_below_exit = 0x7f04000a;
    }
    public static final class dimen {
        public static final int quickaction_shadow_horiz = 0x7f050000;
        public static final int quickaction_shadow_touch = 0x7f050002;
        public static final int quickaction_shadow_vert = 0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020024;
        public static final int quickaction_arrow_down = 0x7f020036;
        public static final int quickaction_arrow_up = 0x7f020037;
        public static final int quickaction_bottom_frame = 0x7f020038;
        public static final int quickaction_disambig_bottom_bg = 0x7f020039;
        public static final int quickaction_disambig_checkbox = 0x7f02003a;
        public static final int quickaction_disambig_checkbox_off = 0x7f02003b;
        public static final int quickaction_disambig_checkbox_on = 0x7f02003c;
        public static final int quickaction_disambig_divider = 0x7f02003d;
        public static final int quickaction_drop_shadow = 0x7f02003e;
        public static final int quickaction_frame_divider_med = 0x7f02003f;
        public static final int quickaction_photo_frame = 0x7f020040;
        public static final int quickaction_slider_background = 0x7f020041;
        public static final int quickaction_slider_btn = 0x7f020042;
        public static final int quickaction_slider_btn_normal = 0x7f020043;
        public static final int quickaction_slider_btn_on = 0x7f020044;
        public static final int quickaction_slider_btn_pressed = 0x7f020045;
        public static final int quickaction_slider_btn_selected = 0x7f020046;
        public static final int quickaction_slider_grip_left = 0x7f020047;
        public static final int quickaction_slider_grip_right = 0x7f020048;
        public static final int quickaction_slider_presence_active = 0x7f020049;
        public static final int quickaction_slider_presence_away = 0x7f02004a;
        public static final int quickaction_slider_presence_busy = 0x7f02004b;
        public static final int quickaction_slider_presence_inactive = 0x7f02004c;
        public static final int quickaction_top_frame = 0x7f02004d;
    }
    public static final class id {
        public static final int arrow_down = 0x7f0a0081;
        public static final int arrow_up = 0x7f0a0080;
        public static final int footer = 0x7f0a007f;
        public static final int header = 0x7f0a0077;
        public static final int quickaction = 0x7f0a007e;
        public static final int quickaction_header = 0x7f0a0078;
        public static final int quickaction_header_content = 0x7f0a007a;
        public static final int quickaction_icon = 0x7f0a0079;
        public static final int quickaction_primary_text = 0x7f0a007b;
        public static final int quickaction_secondary_text = 0x7f0a007c;
        public static final int quickaction_text = 0x7f0a0082;
        public static final int scroll = 0x7f0a007d;
    }
    public static final class layout {
        public static final int quickaction = 0x7f030013;
        public static final int quickaction_item = 0x7f030014;
    }
    public static final class string {
        public static final int action_settings = 0x7f060001;
        public static final int app_name = 0x7f060000;
        public static final int hello_world = 0x7f060002;
    }
    public static final class style {
        public static final int QuickActionAboveAnimation = 0x7f070000;
        public static final int QuickActionBelowAnimation = 0x7f070001;
    }
}
