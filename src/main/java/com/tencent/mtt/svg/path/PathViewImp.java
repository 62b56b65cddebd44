/*
 * Path shape: setD parses the d string, and updatePath copies the parsed path, skipping the copy
 * until d is set.
 */
package com.tencent.mtt.svg.path;

import com.tencent.mtt.svg.BaseViewImp;

public class PathViewImp extends BaseViewImp {

  public PathParser mPathParser;

  public void setD(String s){
    mPathParser = new PathParser(s);
  }

  @Override public void updatePath() {
    super.updatePath();
    if(mPathParser != null){
      mPath.set(mPathParser.getPath());
    }
  }
}
