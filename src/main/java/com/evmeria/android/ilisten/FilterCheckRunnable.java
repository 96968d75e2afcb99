/*
 * Runs after the two-second delay and opens the main screen, but only if the activity is no longer
 * submitting.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

final class FilterCheckRunnable implements Runnable {
  final FilterBooksStarter owner;

  FilterCheckRunnable(FilterBooksStarter starter) {
    owner = starter;
  }

  @Override
  public final void run() {
    if (!MarkAgeActivity.isSubmitting(owner.activity)) {
      MarkAgeActivity.navigateToMain(owner.activity);
    }
  }
}
