package app.resources;

/**
 * Holds the int IDs of bool resources. No two fields share a value. Declaration order does not
 * follow value order: the three default fields hold 2131034114 to 2131034116, which sit between
 * 2131034113 and 2131034120. Fields set in their declaration are constant expressions, so javac
 * copies their values into every class that reads them, and changing one means recompiling those
 * readers.
 */
public final class ConfigIds {
	
	/**The resource ID for bool 'defaultAnimateSelection'*/
  public static final int defaultAnimateSelection;
  
	/**The resource ID for bool 'defaultShowAdjacentMonthDays'*/
  public static final int defaultShowAdjacentMonthDays;
  
	/**The resource ID for bool 'defaultShowTwoWeeksInLandscape'*/
  public static final int defaultShowTwoWeeksInLandscape;
  
	/**The resource ID for bool 'abc_action_bar_embed_tabs'*/
  public static final int abc_action_bar_embed_tabs = 2131034112;
  
	/**The resource ID for bool 'abc_config_actionMenuItemAllCaps'*/
  public static final int abc_config_actionMenuItemAllCaps = 2131034113;
  
	/**The resource ID for bool 'mtrl_btn_textappearance_all_caps'*/
  public static final int mtrl_btn_textappearance_all_caps = 2131034120;

  static {
    // These three are blank finals set here rather than in their declarations, so they are not
    // compile-time constants. Readers load them at run time, the first read triggers this class's
    // initialization, and they cannot be used as switch case labels. Each must be assigned exactly
    // once in this block, or compilation fails.
    defaultAnimateSelection = 2131034114;
    defaultShowAdjacentMonthDays = 2131034115;
    defaultShowTwoWeeksInLandscape = 2131034116;
  }
}
