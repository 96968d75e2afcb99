/*
 * Holds one app entry's label, names, icon, category, priority and launch intent. Equality and
 * hashing use only the label and the class name of the intent's component. So intent must be set
 * with a component, for example by initLauncherIntent, before equals or hashCode is called.
 */
package com.evmeria.android.ilisten;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class AppInfo
{
  public CharSequence label;
  public String packageName;
  public String className;
  public Intent intent;
  public Drawable icon;
  public String category;
  public int priority;

  /**
   * Builds a MAIN/LAUNCHER intent aimed at the given component. NEW_TASK lets it start from a
   * non-activity context, and RESET_TASK_IF_NEEDED brings an existing task back to its root state.
   */
  public final void initLauncherIntent(ComponentName componentName)
  {
    this.intent = new Intent("android.intent.action.MAIN");
    this.intent.addCategory("android.intent.category.LAUNCHER");
    this.intent.setComponent(componentName);
    this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (!(other instanceof AppInfo))
      return false;
    AppInfo info = (AppInfo)other;
    // label is dereferenced here, so this entry's label must be non-null; the other entry's label
    // may be null and then compares unequal.
    return this.label.equals(info.label)
        && this.intent.getComponent().getClassName().equals(info.intent.getComponent().getClassName());
  }

  @Override
  public final int hashCode()
  {
    // Mixes the same two values that equals compares, so equal entries hash alike; a null label
    // adds 0.
    int labelHash = this.label != null ? this.label.hashCode() : 0;
    String componentClass = this.intent.getComponent().getClassName();
    return labelHash * 31 + (componentClass != null ? componentClass.hashCode() : 0);
  }
}
