/*
 * Maps each motion and animator name to a fixed int identifier in the same way, with twelve of the
 * twenty fields blank and set by the static initializer, so only the other eight are compile-time
 * constants inlined into callers.
 */
package app.ui.resources;

public final class MotionResources {

	/**
	 * Values run from 2130837504 to 2130837529 in declaration order; 2130837507 through 2130837512
	 * belong to no field here.
	 */
	public static final int design_appbar_state_list_animator = 2130837504;
	public static final int design_fab_hide_motion_spec;
	public static final int design_fab_show_motion_spec;
	public static final int linear_indeterminate_line1_head_interpolator;
	public static final int linear_indeterminate_line1_tail_interpolator;
	public static final int linear_indeterminate_line2_head_interpolator;
	public static final int linear_indeterminate_line2_tail_interpolator;
	public static final int mtrl_btn_state_list_anim = 2130837517;
	public static final int mtrl_btn_unelevated_state_list_anim = 2130837518;
	public static final int mtrl_card_state_list_anim = 2130837519;
	public static final int mtrl_chip_state_list_anim = 2130837520;
	public static final int mtrl_extended_fab_change_size_collapse_motion_spec;
	public static final int mtrl_extended_fab_change_size_expand_motion_spec;
	public static final int mtrl_extended_fab_hide_motion_spec;
	public static final int mtrl_extended_fab_show_motion_spec;
	public static final int mtrl_extended_fab_state_list_animator = 2130837525;
	public static final int mtrl_fab_hide_motion_spec = 2130837526;
	public static final int mtrl_fab_show_motion_spec = 2130837527;
	public static final int mtrl_fab_transformation_sheet_collapse_spec;
	public static final int mtrl_fab_transformation_sheet_expand_spec;

	static {
		// Assigns each of the twelve blank finals exactly once, as Java requires; reads of these
		// fields cannot serve as switch case labels.
		design_fab_hide_motion_spec = 2130837505;
		design_fab_show_motion_spec = 2130837506;
		linear_indeterminate_line1_head_interpolator = 2130837513;
		linear_indeterminate_line1_tail_interpolator = 2130837514;
		linear_indeterminate_line2_head_interpolator = 2130837515;
		linear_indeterminate_line2_tail_interpolator = 2130837516;
		mtrl_extended_fab_change_size_collapse_motion_spec = 2130837521;
		mtrl_extended_fab_change_size_expand_motion_spec = 2130837522;
		mtrl_extended_fab_hide_motion_spec = 2130837523;
		mtrl_extended_fab_show_motion_spec = 2130837524;
		mtrl_fab_transformation_sheet_collapse_spec = 2130837528;
		mtrl_fab_transformation_sheet_expand_spec = 2130837529;
	}

}
