package com.garvato.moussa.doceleve;

import static org.junit.Assert.*;

import android.text.InputFilter;
import android.text.SpannedString;
import android.widget.EditText;

import app.listeners.DecimalInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mark fields' input rules and the screens' number parsing and formatting. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    /** True when the filter keeps typing {@code typed} at the end of {@code before}. */
    static boolean keeps(InputFilter filter, String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(before), before.length(), before.length()) == null;
    }

    @Test
    public void bothFilterModesKeepMarksFrom0To20WithTwoDecimals() {
        for (int mode = 0; mode <= 1; mode++) {
            InputFilter filter = new DecimalInputFilter(mode);
            assertTrue(keeps(filter, "2", "0"));
            assertFalse(keeps(filter, "2", "1"));
            assertFalse(keeps(filter, "20.0", "1"));
            assertTrue(keeps(filter, "12.3", "4"));
            assertFalse(keeps(filter, "12.34", "5"));
            assertTrue(keeps(filter, "", "."));
            assertTrue(keeps(filter, "12", ","));
            assertFalse(keeps(filter, "1", "a"));
            assertFalse(keeps(filter, "", "-"));
            // Deleting the whole text is kept.
            assertNull(filter.filter("", 0, 0, new SpannedString("15"), 0, 2));
        }
    }

    @Test
    public void averageFieldsTakeACommaAsAPoint() throws Exception {
        bulletintroismoy averages = (bulletintroismoy) AppDriver.open(R.id.calculation_mehowir_adad);
        EditText field = averages.scoreInputs[2];
        AppDriver.type(field, "8,75");
        assertEquals("8.75", field.getText().toString());
        AppDriver.type(field, "8,755");
        assertEquals("8.75", field.getText().toString());
    }

    @Test
    public void parsersReadPaddedDotsAndGiveMinusOneForNoValue() {
        for (java.util.function.ToDoubleFunction<String> parse : java.util.List.<java.util.function.ToDoubleFunction<String>>of(
                bulletintrois::parseDecimal, bulletintroismoy::parseNumber, ajoutermatier::parseNumber)) {
            assertEquals(0.5, parse.applyAsDouble(".5"), 0);
            assertEquals(7.0, parse.applyAsDouble("7."), 0);
            assertEquals(12.25, parse.applyAsDouble("12.25"), 0);
            assertEquals(-1.0, parse.applyAsDouble(""), 0);
            assertEquals(-1.0, parse.applyAsDouble("."), 0);
            assertEquals(-1.0, parse.applyAsDouble("1,5"), 0);
        }
        assertEquals(12.35, bulletintrois.parseLeadingNumber("12.35"), 0);
        assertEquals(0, bulletintrois.parseLeadingNumber(""), 0);
        assertEquals(0, bulletintrois.parseLeadingNumber("-"), 0);
    }

    @Test
    public void wholeNumbersFormatWithoutAFraction() {
        assertEquals("15", bulletintrois.formatNumber(15.0));
        assertEquals("12.5", bulletintrois.formatNumber(12.5));
        assertEquals("15", bulletintroismoy.formatNumber(15.0));
        assertEquals("12.5", bulletintroismoy.formatNumber(12.5));
        assertEquals("5", ajoutermatier.formatNumber(null, 5));
        assertEquals("33.333332", ajoutermatier.formatNumber(null, 33.333332));
    }
}
