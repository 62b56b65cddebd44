/*
 * Rectangle shape placed by the overridden start setters and sized by the inherited width and
 * height. It has square corners when both radii are zero and rounded corners otherwise.
 */
package com.tencent.mtt.svg.rect;

import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.mtt.svg.BaseViewImp;

public class RectImp extends BaseViewImp {

    public float mX = 0;
    public float mY = 0;
    public float rX = 0;
    public float rY = 0;

    @Override
    public void setStartX(float x) {
        this.mX = x;
    }

    @Override
    public void setStartY(float y) {
        this.mY = y;
    }

    public void setRx(float rx) {
        this.rX = rx;
    }

    public void setRy(float ry) {
        this.rY = ry;
    }

    @Override
    public void updatePath() {
        super.updatePath();
        if(rX == 0 && rY == 0){
            mPath.addRect(mX,mY,mX + mWidth,mY + mHeight,Path.Direction.CW);
        }else{
            // A single given radius is used for both axes, and each radius is capped at half of
            // its side. With width 40, height 100, rx 30 and ry 0, ry becomes 30 and rx is capped
            // to 20. The adjusted values are written back into the fields.
            if(rX == 0){
                rX = rY;
            }else if(rY == 0){
                rY = rX;
            }
            if(rX > mWidth/2){
                rX = mWidth/2;
            }
            if(rY > mHeight/2){
                rY = mHeight/2;
            }
            mPath.addRoundRect(new RectF(mX,mY,mX+mWidth,mY + mHeight),rX,rY,Path.Direction.CW);
        }
    }
}
