package com.valrevan.immediateposition.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.map3.HolderFactory;
import com.valrevan.immediateposition.map3.ItemHolder;

public class CarIconHelper {

    // 每种车型三个状态图标：[0]在线静止 [1]行驶 [2]离线
    private static int[] typeOneIconIds = new int[]{2131624001, 2131624002, 2131624003};
    private static int[] typeFiveIconIds = new int[]{2131623985, 2131623986, 2131623988};
    private static int[] typeThreeIconIds = new int[]{2131623949, 2131623950, 2131623952};
    private static int[] typeSevenIconIds = new int[]{2131623945, 2131623946, 2131623948};
    private static int[] typeSixIconIds = new int[]{2131623997, 2131623998, 2131624000};
    private static int[] typeFourIconIds = new int[]{2131623974, 2131623975, 2131623977};
    private static int[] typeTwelveIconIds = new int[]{2131623941, 2131623942, 2131623944};
    private static int[] typeEightIconIds = new int[]{2131623970, 2131623971, 2131623973};
    private static int[] typeThirteenIconIds = new int[]{2131623993, 2131623994, 2131623996};
    private static int[] typeNineIconIds = new int[]{2131623989, 2131623990, 2131623992};
    private static int[] typeElevenIconIds = new int[]{2131623936, 2131623937, 2131623939};
    private static int[] typeTwoIconIds = new int[]{2131623961, 2131623962, 2131623963};
    private static int[] typeTenIconIds = new int[]{2131623981, 2131623982, 2131623984};
    private static int[] typeFourteenIconIds = new int[]{2131623965, 2131623966, 2131623968};
    private static int[] typeFifteenIconIds = new int[]{2131623953, 2131623954, 2131623956};

    public static int getIconResId(int car_carType) {
        switch (car_carType) {
            case 4:
                return 2131623976;
            case 14:
                return 2131623967;
            case 3:
                return 2131623951;
            case 13:
                return 2131623995;
            case 2:
                return 2131623979;
            case 12:
                return 2131623943;
            case 11:
                return 2131623938;
            case 1:
                return 2131624002;
            case 10:
                return 2131623983;
            case 5:
                return 2131623987;
            case 9:
                return 2131623991;
            case 15:
                return 2131623955;
            case 6:
                return 2131623999;
            case 7:
                return 2131623947;
            case 8:
                return 2131623972;
            default:
        }
        return 2131623951;
    }

    public static BitmapDescriptor createMarkerBitmap(Context context, int carType, int state) {
        if (context != null) {
            View rootView = LayoutInflater.from(context).inflate(2131558541, null, false);
            ImageView imageView = rootView.findViewById(2131362488);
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

            return BitmapDescriptorFactory.fromView(rootView);
        }
        return null;
    }


    public static Drawable getStatusDrawable(Context context, int carType, Status status) {
        int onlineStatus;
        if (status.online == 1) {
            if (status.speed > 0) {
                onlineStatus = 3;
            } else {
                onlineStatus = 1;
            }
        } else {
            onlineStatus = 2;
        }
        Drawable drawable = null;
        if (carType == 1) {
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

    public static ItemHolder buildMarkerView(Context context, int carType, int state, String text) {
        if (context != null) {
            View rootView = LayoutInflater.from(context).inflate(2131558541, null, false);
            ImageView imageView = rootView.findViewById(2131362488);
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


            return HolderFactory.Companion.createSnapshot(rootView);
        }
        return null;
    }

}
