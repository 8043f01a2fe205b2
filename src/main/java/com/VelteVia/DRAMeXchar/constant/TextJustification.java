package com.VelteVia.DRAMeXchar.constant;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Pads spaces between words so that each line fills LineWidth. The last line stays left-aligned,
 * and a word is never split.
 */
public class TextJustification {

    /*
    * Justifies the text of the given TextView to the right boundary
    * @param textView to justify
    * @param LineWidth the textView's constraints
    * */
    public static void justify(final TextView textView, final float LineWidth) {
        // Lines are joined with spaces, not newlines, so the result relies on the TextView's own
        // wrapping to break the padded text. Empty text stays empty.
        final String text = textView.getText().toString();
        final Paint paint = textView.getPaint();
        // Creates a container to hold each line
        final ArrayList<String> lines = lineBreak(text, paint, LineWidth);

        // Joins each line with a space delimiter to form a sentence
        String justified = TextUtils.join(" ", lines);
        // Removes extra space at the beginning of the text view
        justified = justified.replaceFirst("\\s", "");

        // Sets the newly justified text to the text view
        textView.setText(justified);
    }

    /*
    * Return the text with the given number of space delimiters
    * @param str line to justify
    * @param gaps the number of spaces to add
    * @return the line to justify with its spaces inserted
    * */
    private static String justifyLine(String str, int gaps) {

        // Split the line into words; the first line's leading space is no word and takes no gaps
        String[] tokens = str.trim().split("\\s");
        // Create a space delimiter
        String delimiter = " ";

        // Add "gaps" to the delimiter string; a single word has no gaps to widen
        for(; tokens.length > 1 && gaps >= (tokens.length - 1); gaps -= (tokens.length - 1))
            delimiter = delimiter.concat(" ");

        // The formatted line, ready to be returned by this method
        String formedStr = str.startsWith(" ") ? " " : "";
        // Current word index in the string array "tokens"
        int idx;

        //  Justify by giving the first words one of the remaining "gaps" each
        for(idx = 0; idx < tokens.length ; ++idx) {
            // Leftover gaps go one each to the leading words. With 3 words and 5 gaps, the
            // delimiter grows to 3 spaces with 1 gap left, so the first word gets 4 spaces and the
            // others get 3.
            if(idx < gaps)
                formedStr += (tokens[idx] + " ");
            else
                formedStr += tokens[idx];

            // Every word, the last included, is followed by the delimiter.
            formedStr += delimiter;
        }

        return formedStr;

    }

    /*
    * Formats the the TextView's text
    * @param str The String to justify
    * @param paint The TextView's Paint
    * @param LineWidth  The text view's constraints
    * */
    private static ArrayList<String> lineBreak(String str, Paint paint, float LineWidth) {
        // The line length in pixels
        float wl;
        // The remaining whitespace in pixels
        float remWidth;
        // The padding count is the leftover width divided by one space's width, rounded down. For
        // example, 23 px left with 6 px spaces gives 3.
        String delimiter = " ";

        String[] tokens = str.split("\\s");
        ArrayList<String> lines = new ArrayList<>();
        // Starting empty makes the first line begin with a space. justify strips that with
        // replaceFirst.
        String line = "";

        int numSpaces = 0;
        int index = 0;

        // A word wider than LineWidth still ends up alone on its own line.
        while (index < tokens.length) {
            // Calculate the line's current length
            wl = paint.measureText(line + " " + tokens[index]);
            // We CAN fit another word into the line, or it is the first word of the text
            if(wl <= LineWidth || line.isEmpty()) {
                // Append the word to the line and set a space
                line += " " + tokens[index++];
            }
            // We CANNOT fit another word into the line
            else {
                // Calculate the remaining distance in pixels
                remWidth = LineWidth - paint.measureText(line);
                // Gets the ratio of spaces to add to the step between each word
                numSpaces = (int)(remWidth / paint.measureText(delimiter));
                // Justify the line and add it to our container
                lines.add(justifyLine(line, numSpaces));
                // Start the next line with the current word
                line = tokens[index++];
            }

        }
        // The last line is left justified
        lines.add(line);
        return lines;
    }
}
