package com.valrevan.immediateposition.core.device;

/**
 * Static flags that the fence list, the fence editors (circle, polygon, area), their adapters and
 * the main screen share for one run of the app. Every flag starts false (fenceType and displayMode
 * start at 0) and is set by the screen that opens the next one.
 */
public class AppConfig {

    /** Set from the feature check on the main screen. */
    public static boolean featureEnabled;

    // Fence type filter of the fence lists: -1 all, 0 circle, 1 polygon.
    public static int fenceType;
    public static boolean fenceTypeFlag;
    public static boolean fenceTypeSelectable;

    // How the fence list of one device is shown.
    public static boolean singleCarMode;
    public static boolean fenceFromSingleCar;
    public static boolean bindCheckVisible;
    public static boolean editMenuVisible;
    public static boolean selectModeOn;
    public static boolean canAddFence;
    public static boolean fenceSelectable;
    public static boolean showCheckBoxes;
    public static boolean enabled;
    public static int displayMode;
    public static boolean showBound;

    // Adding or editing a fence.
    public static boolean isAddingFence;
    public static boolean isNewFence;
    public static boolean fenceEditing;
    public static boolean createdFromDetail;
    public static boolean supportFencePush;
    public static boolean fenceMonitorEnabled;
    public static boolean fenceSwitchEnabled;
    public static boolean subOrderSupported;
    public static boolean subOrderEnabled;

    // What happens after a fence is saved.
    public static boolean finishAfterSave;
    public static boolean finishOnSave;
    public static boolean closeOnSave;
    public static boolean finishAfterFenceSaved;
    public static boolean finishDirectly;

    // Linking devices to a fence from the editors.
    public static boolean fromFenceLink;
    public static boolean fenceLinking;
    public static boolean contactLinkPending;
    public static boolean devicesLinked;
    public static boolean highlightContact;
    public static boolean fleetEnabled;
    public static boolean fleetChecked;
    public static boolean fleetFenceEnabled;
    public static boolean fleetFenceSelected;
}
