/*
 * Picasso transformation that crops a bitmap to its centered square and draws it as a circle,
 * optionally inside a solid ring. The key includes borderWidth, so cached results differ per
 * width.
 */
package com.valrevan.immediateposition.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#000000");
    int borderWidth = 0;
    int borderColor = 0;
    public CircleTransformation(int borderWidth) {
        this.borderWidth = borderWidth;
        borderColor = DEFAULT_BORDER_COLOR;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: a 200x100 source gives diameter 100 and a crop that starts at x 50, y 0.
        int width = source.getWidth();
        int height = source.getHeight();
        //获取较短边长度
        int diameter = Math.min(width, height);
        //从原始位图中截取正中部分
        Bitmap middleSquare = Bitmap.createBitmap(source, (width - diameter)
                / 2, (height - diameter) / 2, diameter, diameter);
        //若截取位图与原始位图非同一个对象，则必须释放原始位图
        if (middleSquare != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(diameter, diameter, middleSquare.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Shader shader = new BitmapShader(middleSquare, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = diameter / 2.0f;
        // The border is drawn as a full circle in borderColor. The image circle is then drawn over
        // it with the radius reduced by borderWidth, which leaves a ring. Example: diameter 100
        // and border 4 give a ring from radius 46 to 50.
        if (borderWidth > 0) {
            Paint paintBorder = new Paint();
            paintBorder.setColor(borderColor);
            paintBorder.setAntiAlias(true);
            canvas.drawCircle(radius, radius, radius , paintBorder);
        }

        canvas.drawCircle(radius, radius, radius - borderWidth, paint);
        // The shader has already been drawn into result, so the cropped square is released before
        // returning.
        middleSquare.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches transformed images by this key, so it must change with anything that
        // changes the output. borderColor is always the default, so it is left out.
        return CircleTransformation.class.getSimpleName() + "(borderWidth=" + borderWidth + ")";
    }
}
