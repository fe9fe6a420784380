package uhome.air;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int addbg=0x7f020000;
        public static final int air_bg=0x7f020001;
        public static final int air_condition_icon=0x7f020002;
        public static final int back_button=0x7f020003;
        public static final int back_button_down=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int bg1=0x7f020006;
        public static final int bit_home_icon=0x7f020007;
        public static final int black=0x7f02003d;
        public static final int blue=0x7f020040;
        public static final int cancel2=0x7f020008;
        public static final int cancel2_down=0x7f020009;
        public static final int close_air_bg=0x7f02000a;
        public static final int close_bg=0x7f02000b;
        public static final int closed_button=0x7f02000c;
        public static final int darkgray=0x7f02003a;
        public static final int degree=0x7f02000d;
        public static final int degree_bg=0x7f02000e;
        public static final int degree_icon=0x7f02000f;
        public static final int delete=0x7f020010;
        public static final int delete_down=0x7f020011;
        public static final int dialog_bg=0x7f020012;
        public static final int dialog_close=0x7f020013;
        public static final int green=0x7f02003e;
        public static final int h_light=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int imageselector_closeoropen=0x7f020016;
        public static final int imageselector_no=0x7f020017;
        public static final int imageselector_yes=0x7f020018;
        public static final int info_bg=0x7f020019;
        public static final int input=0x7f02001a;
        public static final int light_condition_01=0x7f02001b;
        public static final int light_condition_02=0x7f02001c;
        public static final int light_condition_03=0x7f02001d;
        public static final int light_condition_04=0x7f02001e;
        public static final int light_condition_05=0x7f02001f;
        public static final int light_condition_06=0x7f020020;
        public static final int light_condition_07=0x7f020021;
        public static final int light_condition_08=0x7f020022;
        public static final int light_condition_09=0x7f020023;
        public static final int light_condition_10=0x7f020024;
        public static final int light_condition_11=0x7f020025;
        public static final int light_condition_12=0x7f020026;
        public static final int light_condition_13=0x7f020027;
        public static final int light_condition_14=0x7f020028;
        public static final int light_condition_bg=0x7f020029;
        public static final int lightgray=0x7f02003b;
        public static final int lightgray2=0x7f020044;
        public static final int lightred=0x7f020043;
        public static final int list_bg9=0x7f02002a;
        public static final int little_degree_icon=0x7f02002b;
        public static final int moving=0x7f02002c;
        public static final int mune_bg=0x7f02002d;
        public static final int mune_bg_1=0x7f02002e;
        public static final int mute_sounds2_icon=0x7f02002f;
        public static final int mute_sounds_icon=0x7f020030;
        public static final int next_button=0x7f020031;
        public static final int next_button_down=0x7f020032;
        public static final int open_button=0x7f020033;
        public static final int pink=0x7f02003f;
        public static final int program_manager=0x7f020034;
        public static final int purple=0x7f020042;
        public static final int s_degree_icon=0x7f020035;
        public static final int slider_point=0x7f020036;
        public static final int sure=0x7f020037;
        public static final int sure_down=0x7f020038;
        public static final int water_moving=0x7f020039;
        public static final int white=0x7f02003c;
        public static final int yellow=0x7f020041;
    }
    public static final class id {
        public static final int btn_dialog_no=0x7f060021;
        public static final int btn_dialog_yes=0x7f060020;
        public static final int cheshidu11=0x7f060013;
        public static final int close_air_bg=0x7f060017;
        public static final int currentTemp=0x7f060015;
        public static final int ibtn_dialog_close=0x7f060025;
        public static final int imageview=0x7f060000;
        public static final int img_air_bg=0x7f06001b;
        public static final int increase=0x7f060011;
        public static final int iv_device_icon=0x7f060027;
        public static final int light_condition_01=0x7f06000f;
        public static final int light_condition_02=0x7f060002;
        public static final int light_condition_03=0x7f060003;
        public static final int light_condition_04=0x7f060004;
        public static final int light_condition_05=0x7f060005;
        public static final int light_condition_06=0x7f060006;
        public static final int light_condition_07=0x7f060007;
        public static final int light_condition_08=0x7f060008;
        public static final int light_condition_09=0x7f060009;
        public static final int light_condition_10=0x7f06000a;
        public static final int light_condition_11=0x7f06000b;
        public static final int light_condition_12=0x7f06000c;
        public static final int light_condition_13=0x7f06000d;
        public static final int light_condition_14=0x7f06000e;
        public static final int linear_dialog_msg=0x7f06001e;
        public static final int linear_dialog_title=0x7f06001c;
        public static final int linear_select_dialog_msg=0x7f060023;
        public static final int linear_select_dialog_title=0x7f060022;
        public static final int lv_device=0x7f06001f;
        public static final int moving=0x7f060016;
        public static final int multiple_checkbox=0x7f060029;
        public static final int on_off=0x7f060018;
        public static final int reduce=0x7f060010;
        public static final int rg_select_device=0x7f060024;
        public static final int row=0x7f060026;
        public static final int targetTemp=0x7f060012;
        public static final int textview_boot=0x7f060019;
        public static final int tv_dev_name=0x7f06001a;
        public static final int tv_device_name=0x7f060028;
        public static final int tv_dialog_title=0x7f06001d;
        public static final int wenzi10=0x7f060001;
        public static final int wenzi12=0x7f060014;
    }
    public static final class layout {
        public static final int air_control=0x7f030000;
        public static final int air_control_fm=0x7f030001;
        public static final int air_control_haipad=0x7f030002;
        public static final int alertdevice=0x7f030003;
        public static final int alertselectdevice=0x7f030004;
        public static final int help_dialog=0x7f030005;
        public static final int lv_device_item=0x7f030006;
        public static final int main=0x7f030007;
    }
    public static final class raw {
        public static final int effect_tick=0x7f040000;
        public static final int ringerchanged=0x7f040001;
        public static final int touchsound=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
