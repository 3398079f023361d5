/*
 * Accepts an edit to a mark field only when the text it would produce reads as a number from 0 to
 * 20 with at most two digits after the point; otherwise the inserted characters are dropped.
 * Returning null keeps the edit as typed and returning an empty string discards the source, so
 * deletions are judged by the text that remains. Both modes give the same result for every input;
 * they differ only in how the out-of-range case falls through to the final return.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.Spanned;

public final class DecimalInputFilter implements InputFilter {
    public final int mode;

    public DecimalInputFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = "0.";

        switch (mode) {
            case 0:
                if (source != null && dest != null) {
                    try {
                        // This is the text as it would read after the edit: the kept prefix, the
                        // inserted source, then the kept suffix. A comma is read as the point
                        // DecimalCommaWatcher turns it into.
                        String newVal = (dest.subSequence(0, dstart).toString()
                                + source.toString()
                                + dest.subSequence(dend, dest.length()).toString()).replace(',', '.');

                        // Deleting everything leaves empty text, which is read as 0 and allowed. A
                        // lone point keeps result at 0. and is also allowed, so typing a point
                        // first works.
                        if (newVal.equals("")) {
                            result = "0";
                        } else if (!newVal.equals(".")) {
                            result = newVal;
                        }

                        if (!result.equals("")) {
                            double data = Double.parseDouble(result);

                            if (data >= 0 && data <= 20) {
                                int indexPoint = result.indexOf(".");

                                if (indexPoint != -1) {
                                    // Counts the digits after the point. For 12.55, length 5 minus
                                    // index 2 minus 1 gives 2, so the edit is kept; 12.555 gives 3
                                    // and is refused.
                                    if (result.length() - indexPoint - 1 > 2) {
                                        return "";
                                    }
                                }

                                return null;
                            }

                            // Values such as 20.5 or 21 end here, and the insertion is refused.
                            return "";
                        }
                    } catch (NumberFormatException e) {
                        // Text that does not parse, such as 1.2.3, is refused.
                        return "";
                    }
                }

                break;
            default:
                if (source != null && dest != null) {
                    try {
                        String newVal = (dest.subSequence(0, dstart).toString()
                                + source.toString()
                                + dest.subSequence(dend, dest.length()).toString()).replace(',', '.');

                        if (newVal.equals("")) {
                            result = "0";
                        } else if (!newVal.equals(".")) {
                            result = newVal;
                        }

                        if (!result.equals("")) {
                            double data = Double.parseDouble(result);

                            if (data >= 0 && data <= 20) {
                                int indexPoint = result.indexOf(".");

                                if (indexPoint != -1 && result.length() - indexPoint - 1 > 2) {
                                    return "";
                                }

                                return null;
                            }
                        }
                    } catch (NumberFormatException e) {
                        return "";
                    }
                }

                break;
        }

        // Reached when source or dest is null, or in the default mode when the value is out of
        // range.
        return "";
    }
}
