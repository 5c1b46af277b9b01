/*
 * Holds the String.format templates for the history descriptions. Each %s, %b or %d is filled
 * positionally, so argument order in the callers must match these templates. The fields are public
 * static and not final, so they can be reassigned at runtime.
 */
package core.history;

public class HistoryStrings {

	public static String SetEdgeOrderKeyString = "Change Order Key of Edge (%s) from %s to %s";

	public static String ChangeNodeCommentVisibiltyString = "%s Visibilty of Comment of Node (%s)";

	/**
	 * The first %s is a verb such as "Enable" or "Disable", the second the group name, the third
	 * the node name.
	 */
	public static String ChangeParameterGroupEnableString = "%s Parameter (%s) of Job Node (%s)";

	public static String ChangeNodeNameString = "Rename Node (%s) to %s";

	/**
	 * The three %b slots take booleans in the order file name, file type, order key.
	 */
	public static String ChangeEdgeInformationVisibiltyString = "Change Visibilty of Information on Edge (%s) to %b (Show file Name), %b (Show file type). %b (Show order key)";

	public static String ChangeParameterGroupVisibilityString = "%s Visibilty of Parameter (%s) of Job Node (%s)";

	/**
	 * A leading space comes before the "Set" or "Unset" verb.
	 */
	public static String ChangeBooleanParameterGroupValuesString = " %s Parameter (%s) of Job (%s)";

	public static String ChangeNodeCommentString = "Change Comment of Node (%s)";

	public static String ChangeSelectParameterGroupValuesString = "Change Select Parameter (%s) of Node (%s) from %s to %s";

	public static String ChangeTextParameterGroupValuesString = "Change Value of Parameter (%s) of Job (%s)";

	public static String ConnectNodeString = "Connect Nodes (%s)";

	public static String NewPointNodeString = "Add EdgePoint to Edge (%s)";

	public static String RemoveConnectionString = "Remove connection (%s)";

	public static String SetEdgeTypeString = "Change Type of Edge (%s) from %s to %s";

	public static String SetFileNameString = "Change File Name of Edge (%s) from %s to %s";

	/**
	 * The first %s is the verb "Enable" or "Disable".
	 */
	public static String ChangePointNodeUserPositionedString = "%s Auto Positioning of EdgePoints on Edge (%s)";

	public static String SetConverterIDString = "Change Type of %s File (%s) from %s to %s";

	public static String SetExternalFileNameString = "Change File Name of %s Node from %s to %s";

	/**
	 * Takes a kind word and a name, then four integers: old cell x and y followed by new cell x
	 * and y.
	 */
	public static String MoveNodeString = "Move %s (%s) from Cell [%d, %d] to Cell [%d, %d]";

	public static String RemoveNodeString = "Remove %s on Edge (%s)";

	public static String NewNodeString = "Add %s (%s)";

}
