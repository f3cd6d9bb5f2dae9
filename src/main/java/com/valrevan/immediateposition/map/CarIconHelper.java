/*
 * Chooses car marker icons by a numeric car type and a running state. It can return a single
 * resource id, a Baidu map BitmapDescriptor, a Drawable, or an ItemHolder built from an inflated
 * marker view. Each type has a three-entry table of icon ids, and all three state-aware methods
 * index it the same way: state 3 picks entry 1, state 2 entry 2 and state 1 entry 0. Types outside
 * 1 to 15 fall back to the type 3 table, and getIconResId also defaults to a type 3 icon.
 * getStatusDrawable derives the state from a Status object, while the other two take it as an int.
 */
package com.valrevan.immediateposition.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.map3.HolderFactory;
import com.valrevan.immediateposition.map3.ItemHolder;

/**
 * Has only static members. The icon tables are shared by createMarkerBitmap, getStatusDrawable and
 * buildMarkerView, so changing an entry changes the icon all three produce for that type and
 * state.
 */
public class CarIconHelper {

    // 每种车型三个状态图标：[0]在线静止 [1]行驶 [2]离线
    private static int[] typeOneIconIds = new int[]{R.mipmap.ic_car_type1_static, R.mipmap.ic_car_type1_moving, R.mipmap.ic_car_type1_offline};
    /**
     * The tables are declared in no numeric order. Each method finds its table through explicit
     * carType comparisons, never by position, so reordering these declarations has no effect.
     */
    private static int[] typeFiveIconIds = new int[]{R.mipmap.ic_car_type5_static, R.mipmap.ic_car_type5_moving, R.mipmap.ic_car_type5_offline};
    /**
     * The type 3 table also serves every carType outside 1 to 15 in all three state-aware methods.
     */
    private static int[] typeThreeIconIds = new int[]{R.mipmap.ic_car_type3_static, R.mipmap.ic_car_type3_moving, R.mipmap.ic_car_type3_offline};
    private static int[] typeSevenIconIds = new int[]{R.mipmap.ic_car_type7_static, R.mipmap.ic_car_type7_moving, R.mipmap.ic_car_type7_offline};
    private static int[] typeSixIconIds = new int[]{R.mipmap.ic_car_type6_static, R.mipmap.ic_car_type6_moving, R.mipmap.ic_car_type6_offline};
    private static int[] typeFourIconIds = new int[]{R.mipmap.ic_car_type4_static, R.mipmap.ic_car_type4_moving, R.mipmap.ic_car_type4_offline};
    private static int[] typeTwelveIconIds = new int[]{R.mipmap.ic_car_type12_static, R.mipmap.ic_car_type12_moving, R.mipmap.ic_car_type12_offline};
    private static int[] typeEightIconIds = new int[]{R.mipmap.ic_car_type8_static, R.mipmap.ic_car_type8_moving, R.mipmap.ic_car_type8_offline};
    private static int[] typeThirteenIconIds = new int[]{R.mipmap.ic_car_type13_static, R.mipmap.ic_car_type13_moving, R.mipmap.ic_car_type13_offline};
    private static int[] typeNineIconIds = new int[]{R.mipmap.ic_car_type9_static, R.mipmap.ic_car_type9_moving, R.mipmap.ic_car_type9_offline};
    private static int[] typeElevenIconIds = new int[]{R.mipmap.ic_car_type11_static, R.mipmap.ic_car_type11_moving, R.mipmap.ic_car_type11_offline};
    private static int[] typeTwoIconIds = new int[]{R.mipmap.ic_car_type2_static, R.mipmap.ic_car_type2_moving, R.mipmap.ic_car_type2_offline};
    private static int[] typeTenIconIds = new int[]{R.mipmap.ic_car_type10_static, R.mipmap.ic_car_type10_moving, R.mipmap.ic_car_type10_offline};
    private static int[] typeFourteenIconIds = new int[]{R.mipmap.ic_car_type14_static, R.mipmap.ic_car_type14_moving, R.mipmap.ic_car_type14_offline};
    /**
     * Each table must keep exactly three entries in static, moving, offline order, because the
     * builders index 0, 1 and 2 directly; a shorter array would throw
     * ArrayIndexOutOfBoundsException for the missing state.
     */
    private static int[] typeFifteenIconIds = new int[]{R.mipmap.ic_car_type15_static, R.mipmap.ic_car_type15_moving, R.mipmap.ic_car_type15_offline};

    /**
     * Stateless lookup through a switch, with no running state involved. Types 2 to 15 give their
     * base ic_car_typeN icon and type 1 gives its moving icon. Any other value, such as 0 or 16,
     * leaves the switch through the empty default and gets the type 3 base icon.
     */
    public static int getIconResId(int car_carType) {
        switch (car_carType) {
            case 4:
                return R.mipmap.ic_car_type4;
            case 14:
                return R.mipmap.ic_car_type14;
            case 3:
                return R.mipmap.ic_car_type3;
            case 13:
                return R.mipmap.ic_car_type13;
            case 2:
                return R.mipmap.ic_car_type2;
            case 12:
                return R.mipmap.ic_car_type12;
            case 11:
                return R.mipmap.ic_car_type11;
            case 1:
                return R.mipmap.ic_car_type1_moving;
            case 10:
                return R.mipmap.ic_car_type10;
            case 5:
                return R.mipmap.ic_car_type5;
            case 9:
                return R.mipmap.ic_car_type9;
            case 15:
                return R.mipmap.ic_car_type15;
            case 6:
                return R.mipmap.ic_car_type6;
            case 7:
                return R.mipmap.ic_car_type7;
            case 8:
                return R.mipmap.ic_car_type8;
            default:
        }
        // Reached only through the empty default, since every case returns directly.
        return R.mipmap.ic_car_type3;
    }

    /**
     * Renders a marker icon for the given car type and state code into a bitmap descriptor for
     * Baidu map overlays. A state other than 1, 2 or 3 sets no image, so the ImageView keeps
     * whatever the layout inflates it with. A null context returns null without inflating
     * anything.
     */
    public static BitmapDescriptor createMarkerBitmap(Context context, int carType, int state) {
        if (context != null) {
            // A fresh view is inflated on every call, with no parent and not attached, so two
            // markers never share one view; the view exists only to be drawn into the descriptor.
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_car_marker_icon, null, false);
            // iv_carSrc is the only child touched; every other view in the layout stays as
            // inflated.
            ImageView imageView = rootView.findViewById(R.id.iv_carSrc);
            // Example: carType 1 with state 3 sets typeOneIconIds[1], the moving icon, and state 1
            // sets index 0, the static one.
            if (carType == 1) {
                // Only one of the three state tests can match, and a state such as 0 or 4 falls
                // through every test and sets no image.
                if (state == 3) {
                    imageView.setImageResource(typeOneIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeOneIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeOneIconIds[0]);
                }
            } else if (carType == 5) {
                if (state == 3) {
                    imageView.setImageResource(typeFiveIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFiveIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFiveIconIds[0]);
                }
            } else if (carType == 3) {
                if (state == 3) {
                    imageView.setImageResource(typeThreeIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeThreeIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeThreeIconIds[0]);
                }
            } else if (carType == 7) {
                if (state == 3) {
                    imageView.setImageResource(typeSevenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeSevenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeSevenIconIds[0]);
                }
            } else if (carType == 6) {
                if (state == 3) {
                    imageView.setImageResource(typeSixIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeSixIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeSixIconIds[0]);
                }
            } else if (carType == 4) {
                if (state == 3) {
                    imageView.setImageResource(typeFourIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFourIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFourIconIds[0]);
                }
            } else if (carType == 12) {
                if (state == 3) {
                    imageView.setImageResource(typeTwelveIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeTwelveIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeTwelveIconIds[0]);
                }
            } else if (carType == 8) {
                if (state == 3) {
                    imageView.setImageResource(typeEightIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeEightIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeEightIconIds[0]);
                }
            } else if (carType == 13) {
                if (state == 3) {
                    imageView.setImageResource(typeThirteenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeThirteenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeThirteenIconIds[0]);
                }
            } else if (carType == 9) {
                if (state == 3) {
                    imageView.setImageResource(typeNineIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeNineIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeNineIconIds[0]);
                }
            } else if (carType == 11) {
                if (state == 3) {
                    imageView.setImageResource(typeElevenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeElevenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeElevenIconIds[0]);
                }
            } else if (carType == 2) {
                if (state == 3) {
                    imageView.setImageResource(typeTwoIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeTwoIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeTwoIconIds[0]);
                }
            } else if (carType == 10) {
                if (state == 3) {
                    imageView.setImageResource(typeTenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeTenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeTenIconIds[0]);
                }
            } else if (carType == 14) {
                if (state == 3) {
                    imageView.setImageResource(typeFourteenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFourteenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFourteenIconIds[0]);
                }
            } else if (carType == 15) {
                if (state == 3) {
                    imageView.setImageResource(typeFifteenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFifteenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFifteenIconIds[0]);
                }
            } else {
                if (state == 3) {
                    imageView.setImageResource(typeThreeIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeThreeIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeThreeIconIds[0]);
                }
            }

            // fromView draws the view as it stands at this point, so the image must already be set
            // before this call.
            return BitmapDescriptorFactory.fromView(rootView);
        }
        // Callers receive null for a null context and must check for it before adding the
        // descriptor to a marker.
        return null;
    }


    /**
     * Returns the per-state Drawable for a car type straight from resources, without inflating a
     * layout. The state code is derived from status instead of being passed in. Both context and
     * status are dereferenced with no null check, so both must be non-null or a
     * NullPointerException follows.
     */
    public static Drawable getStatusDrawable(Context context, int carType, Status status) {
        int onlineStatus;
        // Only online == 1 counts as online; any other value, such as 0, gives the offline code 2
        // whatever the speed.
        if (status.online == 1) {
            // Example: online 1 with speed 35 gives code 3 and the moving icon at index 1. Online
            // 1 with speed 0, or with a negative speed, gives code 1 and the static icon at index
            // 0.
            if (status.speed > 0) {
                onlineStatus = 3;
            } else {
                onlineStatus = 1;
            }
        } else {
            // The offline code 2 selects index 2 of the type's table.
            onlineStatus = 2;
        }
        // Since onlineStatus is always 1, 2 or 3 here, exactly one inner branch of whichever
        // car-type branch runs assigns the drawable.
        Drawable drawable = null;
        // Uses the same car-type dispatch as createMarkerBitmap. Keep the two in step when adding
        // a type, or the map marker and this drawable will disagree for it.
        if (carType == 1) {
            // Example: carType 1, online 1, speed 10 gives code 3, which loads typeOneIconIds[1].
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeOneIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeOneIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeOneIconIds[0]);
            }
        } else if (carType == 5) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeFiveIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeFiveIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeFiveIconIds[0]);
            }
        } else if (carType == 3) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeThreeIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeThreeIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeThreeIconIds[0]);
            }
        } else if (carType == 7) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeSevenIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeSevenIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeSevenIconIds[0]);
            }
        } else if (carType == 6) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeSixIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeSixIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeSixIconIds[0]);
            }
        } else if (carType == 4) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeFourIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeFourIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeFourIconIds[0]);
            }
        } else if (carType == 12) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeTwelveIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeTwelveIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeTwelveIconIds[0]);
            }
        } else if (carType == 8) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeEightIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeEightIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeEightIconIds[0]);
            }
        } else if (carType == 13) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeThirteenIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeThirteenIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeThirteenIconIds[0]);
            }
        } else if (carType == 9) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeNineIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeNineIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeNineIconIds[0]);
            }
        } else if (carType == 11) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeElevenIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeElevenIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeElevenIconIds[0]);
            }
        } else if (carType == 2) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeTwoIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeTwoIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeTwoIconIds[0]);
            }
        } else if (carType == 10) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeTenIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeTenIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeTenIconIds[0]);
            }
        } else if (carType == 14) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeFourteenIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeFourteenIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeFourteenIconIds[0]);
            }
        } else if (carType == 15) {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeFifteenIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeFifteenIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeFifteenIconIds[0]);
            }
        } else {
            if (onlineStatus == 3) {
                drawable = context.getDrawable(typeThreeIconIds[1]);
            } else if (onlineStatus == 2) {
                drawable = context.getDrawable(typeThreeIconIds[2]);
            } else if (onlineStatus == 1) {
                drawable = context.getDrawable(typeThreeIconIds[0]);
            }
        }

        return drawable;
    }

    /**
     * Builds the same inflated marker view, with the same carType and state selection, as
     * createMarkerBitmap. Instead of a BitmapDescriptor, it passes the view to
     * HolderFactory.Companion.createSnapshot and returns its ItemHolder. A null context returns
     * null.
     */
    public static ItemHolder buildMarkerView(Context context, int carType, int state, String text) {
        if (context != null) {
            // A new detached view is inflated on each call, as in createMarkerBitmap.
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_car_marker_icon, null, false);
            ImageView imageView = rootView.findViewById(R.id.iv_carSrc);
            // Example: carType 1 with state 2 sets typeOneIconIds[2], the offline icon, and a
            // state of 0 leaves the image as inflated.
            if (carType == 1) {
                if (state == 3) {
                    imageView.setImageResource(typeOneIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeOneIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeOneIconIds[0]);
                }
            } else if (carType == 5) {
                if (state == 3) {
                    imageView.setImageResource(typeFiveIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFiveIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFiveIconIds[0]);
                }
            } else if (carType == 3) {
                if (state == 3) {
                    imageView.setImageResource(typeThreeIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeThreeIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeThreeIconIds[0]);
                }
            } else if (carType == 7) {
                if (state == 3) {
                    imageView.setImageResource(typeSevenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeSevenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeSevenIconIds[0]);
                }
            } else if (carType == 6) {
                if (state == 3) {
                    imageView.setImageResource(typeSixIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeSixIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeSixIconIds[0]);
                }
            } else if (carType == 4) {
                if (state == 3) {
                    imageView.setImageResource(typeFourIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFourIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFourIconIds[0]);
                }
            } else if (carType == 12) {
                if (state == 3) {
                    imageView.setImageResource(typeTwelveIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeTwelveIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeTwelveIconIds[0]);
                }
            } else if (carType == 8) {
                if (state == 3) {
                    imageView.setImageResource(typeEightIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeEightIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeEightIconIds[0]);
                }
            } else if (carType == 13) {
                if (state == 3) {
                    imageView.setImageResource(typeThirteenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeThirteenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeThirteenIconIds[0]);
                }
            } else if (carType == 9) {
                if (state == 3) {
                    imageView.setImageResource(typeNineIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeNineIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeNineIconIds[0]);
                }
            } else if (carType == 11) {
                if (state == 3) {
                    imageView.setImageResource(typeElevenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeElevenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeElevenIconIds[0]);
                }
            } else if (carType == 2) {
                if (state == 3) {
                    imageView.setImageResource(typeTwoIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeTwoIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeTwoIconIds[0]);
                }
            } else if (carType == 10) {
                if (state == 3) {
                    imageView.setImageResource(typeTenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeTenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeTenIconIds[0]);
                }
            } else if (carType == 14) {
                if (state == 3) {
                    imageView.setImageResource(typeFourteenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFourteenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFourteenIconIds[0]);
                }
            } else if (carType == 15) {
                if (state == 3) {
                    imageView.setImageResource(typeFifteenIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeFifteenIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeFifteenIconIds[0]);
                }
            } else {
                if (state == 3) {
                    imageView.setImageResource(typeThreeIconIds[1]);
                } else if (state == 2) {
                    imageView.setImageResource(typeThreeIconIds[2]);
                } else if (state == 1) {
                    imageView.setImageResource(typeThreeIconIds[0]);
                }
            }


            // The image is chosen before the view is handed to createSnapshot, so createSnapshot
            // receives a view whose ImageView already holds the selected icon.
            return HolderFactory.Companion.createSnapshot(rootView);
        }
        // A null context yields null, as in createMarkerBitmap.
        return null;
    }

}
