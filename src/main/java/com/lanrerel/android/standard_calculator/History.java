/*
 * Shows the stored calculation history in a RecyclerView and hands a chosen entry back to the
 * calling screen as an activity result. refreshList reads records and their ids from
 * HistoryDatabase into the parallel lists displayEntries and resultEntries, whose indices match
 * the row positions. A tap returns that row's result, a long press deletes that row's record by id
 * after a dialog, and the two buttons copy every record to the clipboard or clear them all.
 * Preferences loaded into fields drive the theme colors, the typefaces and the number formatting.
 * Fraction records are switched between an HTML sup/sub form and a custom afrc tag, which is drawn
 * with a font feature.
 */
package com.lanrerel.android.standard_calculator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class History extends AppCompatActivity {
    /**
     * A new instance is opened and then closed for each database operation, so this field only
     * holds the most recent one.
     */
    HistoryDatabase database;
    /**
     * Filled from getAllCalculations and getAllIds; refreshList reads both by the same index, so
     * the two queries must return the same count in the same order.
     */
    List<String> recordList;
    List<String> resultList;
    Typeface serifFont;
    Typeface fractionFont;
    /**
     * At most one custom toast is live; showToast and onStop cancel the previous one before it is
     * dropped.
     */
    private Toast toast = null;
    Context appContext;
    /**
     * HTML text of every record, rebuilt by onHistoryClick just before copyHistory reads it.
     */
    StringBuilder copyBuffer = new StringBuilder("");
    /**
     * The list the adapter renders; the adapter holds this same list, not a copy, and refreshList
     * only appends to it, so callers clear it before refreshing.
     */
    ArrayList<String> displayEntries = new ArrayList<>();
    /**
     * Record ids at the same positions as displayEntries, used to delete the row that was
     * long-pressed.
     */
    ArrayList<String> resultEntries = new ArrayList<>();
    VibrationHelper vibrationHelper;
    int historyType;
    private RecyclerView recyclerView;
    /**
     * Extras sent back to the caller: "back_key" stays "notback" unless the back key ends the
     * screen, and returnEntry adds "result" and "calc_type".
     */
    Bundle saveState = new Bundle();
    TextView summaryView;
    int colorTheme = 1;
    int historyLimit = 1;
    boolean vibrateOnTap = true;
    int vibrateDuration = 3;
    int precision = 4;
    boolean useFractions = true;
    boolean fractionsEnabled = false;
    /**
     * When it contains "C", black and orange styling replaces the colorTheme palette everywhere on
     * this screen.
     */
    String themeFlags = "";
    boolean useGrouping = true;
    boolean landscape = false;
    /**
     * Either "." or the comma_point string resource, chosen in onCreate and passed to
     * ExpressionFormatter.
     */
    String decimalPoint = ".";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        // Must run before the toolbar is styled, because themeFlags and colorTheme pick its color.
        loadPreferences();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0.0f);

            Toolbar toolbar = findViewById(R.id.action_bar);
            if (toolbar != null) {
                toolbar.setTitleTextColor(ContextCompat.getColor(History.this, R.color.white));
                if (toolbar.getNavigationIcon() != null) {
                    toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(History.this, R.color.white),
                            PorterDuff.Mode.SRC_ATOP);
                }
                if (themeFlags.contains("C")) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                            R.color.black));
                } else {
                    // A colorTheme outside 1 to 6 leaves the toolbar at its default color.
                    switch (colorTheme) {
                        case 1:
                            toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                                    R.color.blue_background));
                            break;
                        case 2:
                            toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                                    R.color.pink_background));
                            break;
                        case 3:
                            toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                                    R.color.green_background));
                            break;
                        case 4:
                            toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                                    R.color.yellow_background));
                            break;
                        case 5:
                            toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                                    R.color.purple_background));
                            break;
                        case 6:
                            toolbar.setBackgroundColor(ContextCompat.getColor(History.this,
                                    R.color.brown_background));
                            break;
                    }
                }
            }
        }

        // Default result marker, so a caller can tell a back press from a picked entry.
        saveState.putString("back_key", "notback");

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            historyType = extras.getInt("type");
        } else {
            // finish() only schedules the close; the rest of onCreate still runs.
            finish();
        }

        vibrationHelper = new VibrationHelper(this);

        serifFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "DroidSerif-Regular.ttf");
        this.fractionFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Nutso2.otf");

        loadPreferences();

        Locale locale = Locale.getDefault();
        // Locale.setDefault changes the default for the whole process, which affects the
        // DecimalFormat below and the "ru" check in refreshList.
        if (locale.getLanguage().equalsIgnoreCase("ar")) {
            Locale.setDefault(new Locale("en"));
        }
        // Formats 123.456 in the default locale and looks at the separator it yields, for example
        // "123.456" where a dot is the decimal mark and "123,456" where a comma is; if the output
        // contains the comma_point string, that string becomes the decimal point, otherwise ".".
        DecimalFormat currencyPointTest = new DecimalFormat("#,###.###");
        decimalPoint = (currencyPointTest.format(Double.parseDouble("123.456"))).contains(getString(R.string.comma_point)) ? getString(R.string.comma_point) : ".";
        // Builds the whole layout; setContentView is called there, not here.
        refreshList();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held key counts, so the result is set and finish() is called
        // once; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            saveState.putString("back_key", "back");
            Intent intent = new Intent();
            intent.putExtras(saveState);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is sent through the normal back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps a long toast from staying on screen after the activity is hidden.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        // The message is HTML in a custom toast layout; API 24 and later need the mode flag, older
        // versions use the one-argument fromHtml.
        View layout = inflater.inflate(R.layout.special_toast, findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.toast_text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.setText(Html.fromHtml(message, android.text.Html.FROM_HTML_MODE_LEGACY));
        } else {
            text.setText(Html.fromHtml(message));
        }

        // Cancels the previous toast so a new message replaces it at once instead of queueing
        // behind it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void copyHistory() {
        // copyBuffer holds HTML; toPlainText derives the plain-text version, and if it throws, the
        // raw HTML string is used as the plain text.
        String stripItems = copyBuffer.toString();
        try {
            stripItems = FractionTextFormatter.toPlainText(stripItems);
        } catch (Exception e) {
            // do nothing
        }

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);

        if (clipboard != null) {
            // Above API 15 the clip carries both plain and HTML text; otherwise it carries plain
            // text only.
            ClipData clipData = Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ?
                    ClipData.newHtmlText("history", stripItems, copyBuffer.toString()) :
                    ClipData.newPlainText("history", stripItems);
            clipboard.setPrimaryClip(clipData);
            // The confirmation toast appears only when a clipboard service was found.
            showToast(getString(R.string.history_copied));
        }
    }

    /**
     * Html.TagHandler that turns <afrc>…</afrc> regions into AfrcSpan ranges; any other unknown
     * tag, such as the "<test>" prefix added in bindRow, is ignored.
     */
    private static class AfrcTagHandler implements Html.TagHandler {

        /**
         * Find the last instance of a particular markup span in the editor that is still
         * an open marker. This is used by handleTag() to find where an afrc tag starts.
         *
         * @param editor  The Editable contents of the TextView we are parsing.
         * @param kind    The class of the markup span we are looking for.
         * @param <T>     The type of the span.
         * @return        The last marker span of this type in the editable, or null.
         */
        private <T> Object findLastSpan(Editable editor, Class<T> kind) {
            Object[] spans = editor.getSpans(0, editor.length(), kind);
            if (spans.length == 0) {
                return null;
            }

            // Walks from the last span back to the first and takes the first one still flagged
            // SPAN_MARK_MARK, i.e. an opening marker not yet closed; finished spans carry
            // SPAN_EXCLUSIVE_EXCLUSIVE and are skipped, so a closing tag pairs with the most
            // recent open one.
            for (int i = spans.length; i > 0; i--) {
                if (editor.getSpanFlags(spans[i-1]) == Spanned.SPAN_MARK_MARK) {
                    return spans[i-1];
                }
            }
            return null;
        }

        /**
         * Called by Html.fromHtml with a tag that the underlying parser did not recognize.
         * An opening afrc tag places a marker span at the current end of the buffer; the
         * closing tag replaces that marker with an AfrcSpan covering the text in between.
         *
         * This method can modify the handled text only by modifying the editor passed in.
         *
         * @param opening   Whether this is an opening tag (true, <a>) or a closing tag (false, </a>)
         * @param tag       The string name of the tag; only "afrc" is handled
         * @param output    The Editable that should be updated to add styling to the text.
         * @param xmlReader The reader of the parser; not used here
         */
        @Override
        public void handleTag(final boolean opening, final String tag,
                              Editable output, final XMLReader xmlReader) {
            if (!"afrc".equalsIgnoreCase(tag)) {
                return;
            }

            // The current end of the parsed text is the point where an opening tag starts or a
            // closing tag ends.
            int len = output.length();
            if (opening) {
                int where = len;
                // A zero-length marker; its start stays put while the fraction text is appended
                // after it.
                output.setSpan(new AfrcSpan(), where, where, Spanned.SPAN_MARK_MARK);
            }
            else {
                Object obj = findLastSpan(output, AfrcSpan.class);
                int where = output.getSpanStart(obj);

                // The marker is always removed, so a later closing tag cannot match it again.
                output.removeSpan(obj);

                // Example: with "2" already parsed, the marker sits at 1; after "3/4" is appended,
                // len is 4 and the span covers 1 to 4. An empty <afrc></afrc> gets no span.
                if (where != len) {
                    output.setSpan(new AfrcSpan(), where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Sets the OpenType feature "afrc" on both drawing and measuring paint, so the measured width
     * matches the alternative fraction glyphs drawn; setFontFeatureSettings exists from API 21
     * onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class AfrcSpan extends MetricAffectingSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFontFeatureSettings("afrc");
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setFontFeatureSettings("afrc");
        }
    }

    /**
     * Turns the afrc display form back into HTML sup/sub fractions and removes the spaces around
     * operators; spaceOperators goes the other way.
     */
    public String compactOperators(String string) {

        // Normalize html fraction symbols
        if (string.contains("∕")) {
            string = string.replaceAll("∕", "/");
        }

        // Convert afrc fractions back to html sup/sub fractions

        string = string.replaceAll("</afrc>", "</small></sub>");
        Pattern p = Pattern.compile("(\u200a<afrc>\\d+/\\d+)");
        Matcher m = p.matcher(string);

        while  (m.find()) {
            String g = m.group(1).replace("<afrc>", "<sup><small>");
            g = g.replace("/", "</small></sup><small>&frasl;</small><sub><small>");
            string = string.replace(m.group(0), g);
        }

        // These are regular expressions, hence the escaped "+"; after this, a spaced " / "
        // operator reads "/" again.
        string = string.replaceAll(" \\+ ", "+");
        string = string.replaceAll(" - ", "-");
        string = string.replaceAll(" ÷ ", "÷");
        string = string.replaceAll(" / ", "/");
        string = string.replaceAll(" × ", "×");
        string = string.replaceAll(" = ", "=");
        return string;
    }

    /**
     * Turns HTML sup/sub fractions into the afrc tag form and puts spaces around operators, for
     * rendering with the fraction font.
     */
    public String spaceOperators(String string) {

        // Normalize html fraction symbols
        if (string.contains("∕")) {
            string = string.replaceAll("∕", "/");
        }

        // A "/" operator is spaced before the fractions get theirs; the "/" of a tag stays.
        string = string.replaceAll("(?<!<)/", " / ");

        // Convert html sup/sub fractions to afrc fractions
        string = string.replaceAll("</small></sup><small>&frasl;</small><sub><small>", "/");
        string = string.replaceAll("</small></sub>", "</afrc>");
        // Trace: "1+<sup><small>3</small></sup><small>&frasl;</small><sub><small>4</small></sub>"
        // becomes "1+<sup><small>3/4</afrc>" by this point; the match "<sup><small>3/" loses its
        // first 12 characters ("<sup><small>") and gains "<afrc>", then "+" spacing gives "1 +
        // <afrc>3/4</afrc>".
        Pattern p = Pattern.compile("(<sup><small>\\d+/)");
        Matcher m = p.matcher(string);

        while  (m.find()) {
            String g = "<afrc>" + m.group(1).substring(12);
            string = string.replace(m.group(0), g);
        }

        // Replaces every occurrence of each operator character, wherever it appears in the string.
        string = string.replaceAll("\\+", " + ");
        string = string.replaceAll("-", " - ");
        string = string.replaceAll("÷", " ÷ ");
        string = string.replaceAll("×", " × ");
        string = string.replaceAll("=", " = ");

        return string;
    }

    /**
     * record is an id taken from resultEntries. Both lists are emptied and the adapter detached
     * before refreshList, because refreshList appends to them; any exception is swallowed and the
     * list is left as it was.
     */
    public void deleteRecord(String record) {
        try {
            database = new HistoryDatabase(this);
            database.deleteMatching("id=?", new String[] { record });
            database.close();

            displayEntries.clear();
            resultEntries.clear();
            recyclerView.setAdapter(null);
            refreshList();
        } catch (Exception e1) {
            // do nothing
        }
    }

    /**
     * Empties the whole table, then rebuilds the screen the same way deleteRecord does.
     */
    public void clearHistory() {
        try {
            database = new HistoryDatabase(this);
            database.clearAll();
            database.close();

            displayEntries.clear();
            resultEntries.clear();
            recyclerView.setAdapter(null);
            refreshList();
        } catch (Exception e1) {
            // do nothing
        }
    }

    /**
     * position indexes displayEntries, as set by the row's adapter position.
     */
    protected void returnEntry(int position) {
        String item = displayEntries.get(position);

        String focalResult = "";

        // Examples: "... = 3" and "...~=~5" skip two characters after the last "=", giving "3" and
        // "5"; "...=3" skips one, giving "3".
        if ((item.contains(" = ")) || (item.contains("~=~"))) {
            focalResult = item.substring(item.lastIndexOf("=") + 2);
        } else {
            focalResult = item.substring(item.lastIndexOf("=") + 1);
        }

        // The first three characters mark the record's calculation kind, so every record must be
        // at least three characters long.
        String calcType = item.substring(0,3);

        // "back_key" is still "notback" here, which tells the caller an entry was picked.
        saveState.putString("result", focalResult);
        saveState.putString("calc_type", calcType);

        Intent intent = new Intent();
        intent.putExtras(saveState);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void confirmDeleteRecord(int position) {
        // Looks up the record id at the same position and captures it for the dialog listener.
        final String entry = resultEntries.get(position);

        AlertDialog.Builder deleteAlert;
        if (themeFlags.contains("C")) {
            deleteAlert = new AlertDialog.Builder(new ContextThemeWrapper(History.this, R.style.AlertDialogStyleBlack));
        } else {
            deleteAlert = new AlertDialog.Builder(DialogStyles.getThemedContext(History.this, colorTheme));
        }
        deleteAlert.setMessage(getString(R.string.history_alert1) + " " + getString(R.string.ok));
        deleteAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteRecord(entry);
            }
        });
        deleteAlert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled
            }
        });

        deleteAlert.show();
    }

    /**
     * Rebuilds the entire screen from the database: entry lists, layout, theme colors, the summary
     * line and the list adapter. Any exception stops the rest silently.
     */
    public void refreshList() {
        String summary;

        try {
            database = new HistoryDatabase(this);
            recordList = database.getAllCalculations();
            resultList = database.getAllIds();

            // Drops the "<br />" that separates records in the copy text, so each row shows one
            // line; resultList.get(i) relies on both lists having the same size.
            for (int i = 0; i < recordList.size(); i++) {
                recordList.set(i, recordList.get(i).replaceAll("<br />", ""));
                displayEntries.add(recordList.get(i));
                resultEntries.add(resultList.get(i));
            }

            // Inflating the layout again on each refresh replaces every view, so all the lookups
            // below run again.
            setContentView(R.layout.history);

            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

            summaryView = findViewById(R.id.show_history);
            LinearLayout linearLayout = findViewById(R.id.linearLayout);
            if (themeFlags.contains("C")) {
                linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else {
                switch (colorTheme) {
                    case 1:
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_background));
                        break;
                    case 2:
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pink_background));
                        break;
                    case 3:
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
                        break;
                    case 4:
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_background));
                        break;
                    case 5:
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_background));
                        break;
                    case 6:
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.brown_background));
                        break;
                }
            }

            // histBtn1 copies and histBtn2 clears, as dispatched in onHistoryClick.
            Button button1 = findViewById(R.id.histBtn1);
            Button button2 = findViewById(R.id.histBtn2);
            Button[] buttons = {button1,button2};

            for (Button button : buttons) {
                button.setTextColor(ContextCompat.getColor(this, R.color.black));
                if (themeFlags.contains("C")) {
                    button.setBackgroundResource(R.drawable.orange_selector_button);
                } else {
                    switch (colorTheme) {
                        case 1:
                            button.setBackgroundResource(R.drawable.skyblue_selector_button);
                            break;
                        case 2:
                            button.setBackgroundResource(R.drawable.pink_selector_button);
                            break;
                        case 3:
                            button.setBackgroundResource(R.drawable.green_selector_button);
                            break;
                        case 4:
                            button.setBackgroundResource(R.drawable.yellow_selector_button);
                            break;
                        case 5:
                            button.setBackgroundResource(R.drawable.purple_selector_button);
                            break;
                        case 6:
                            button.setBackgroundResource(R.drawable.brown_selector_button);
                            break;
                    }
                }
            }

            // Fill figure is count / limit * 10, rounded to a whole number by the "#" pattern; for
            // example 25 records with a limit of 5 gives 50, followed by the history_full text.
            Double countDouble = Double.parseDouble(Integer.toString(recordList.size()));
            Double limitDouble = Double.parseDouble(Integer.toString(historyLimit));
            DecimalFormat intFormat = new DecimalFormat("#");

            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
                // Russian uses a different plural form depending on the count
                String recordString = "записей";
                // Examples: 1 gives "запись", 3 gives "записи", 21 gives "запись" from its last
                // digit, 23 gives "записи", 25 gives "записей"; 0, 5 to 20 and 100 or more keep
                // "записей".
                if (recordList.size() == 1) {
                    recordString = "запись";
                } else if ((recordList.size() > 1) && (recordList.size() < 5)) {
                    recordString = "записи";
                } else if ((recordList.size() > 20) && (recordList.size() < 100)) {
                    String lastInt = Integer.toString(recordList.size());
                    int rule = Integer.parseInt(lastInt.substring(lastInt.length()-1));

                    switch (rule) {
                        case 1:
                            recordString = "запись";
                            break;
                        case 2:
                        case 3:
                        case 4:
                            recordString = "записи";
                            break;
                        default:
                            recordString = "записей";
                            break;
                    }
                }
                // Swaps the chosen form in for "запись" inside the history_record string; if that
                // word is not in the string, it is left unchanged.
                summary = Integer.toString(recordList.size()) +
                        " " + getString(R.string.history_record).replace("запись",recordString) +
                        " " + intFormat.format(countDouble / limitDouble * 10) + getString(R.string.history_full) + "<br />";
            } else {
                // Only exactly one record uses the singular string; zero uses the plural.
                if (recordList.size() == 1) {
                    summary = Integer.toString(recordList.size()) +
                            " " + getString(R.string.history_record) +
                            " " + intFormat.format(countDouble / limitDouble * 10) + getString(R.string.history_full) + "<br />";
                } else {
                    summary = Integer.toString(recordList.size()) +
                            " " + getString(R.string.history_records) +
                            " " + intFormat.format(countDouble / limitDouble * 10) + getString(R.string.history_full) + "<br />";
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                summaryView.setText(Html.fromHtml(summary, android.text.Html.FROM_HTML_MODE_LEGACY));
            } else {
                summaryView.setText(Html.fromHtml(summary));
            }

            // The RecyclerView is set up only when there is something to show.
            if (displayEntries.size() > 0) {
                recyclerView = findViewById(R.id.recycler_view);

                LinearLayoutManager llm = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(llm);

                recyclerView.setHasFixedSize(true);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21 the overload that takes a theme is used; null means no theme.
                    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider, null));
                } else {
                    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
                }

                recyclerView.addItemDecoration(dividerItemDecoration);
                // The adapter reads displayEntries directly, so its item count follows that list.
                HistoryAdapter adapter = new HistoryAdapter(displayEntries);
                recyclerView.setAdapter(adapter);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Cuts the summary before the character that precedes its last "-", then
                    // appends history_none; this depends on the summary text containing a "-".
                    summary = summary.substring(0,summary.lastIndexOf("-")-1);
                    summaryView.setText(Html.fromHtml(summary + " " + getString(R.string.history_none), android.text.Html.FROM_HTML_MODE_LEGACY));
                } else {
                    summary = summary.substring(0,summary.lastIndexOf("-")-1);
                    summaryView.setText(Html.fromHtml(summary + " " + getString(R.string.history_none)));
                }
            }

            // Reached only when everything above succeeded.
            database.close();

        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Handles both history buttons; the buffer is rebuilt before dispatch so a copy always
     * reflects the current database.
     */
    public void onHistoryClick(View v) {
        if (vibrateOnTap) {
            vibrationHelper.vibrate(vibrateDuration);
        }

        try {
            database = new HistoryDatabase(this);
            recordList = database.getAllCalculations();

            // The buffer is rebuilt from the database on each tap. Records in the "~" form are
            // formatted as the list shows them; each record keeps its "<br />", so the plain copy
            // has one record a line.
            copyBuffer.setLength(0);

            for (String copyItem : recordList) {
                // Records containing "~" get the same ExpressionFormatter output the list shows;
                // the others are copied as stored.
                copyBuffer.append(copyItem.contains("~") ? ExpressionFormatter.formatNumbers(copyItem, decimalPoint, precision, useGrouping, useFractions) : copyItem);
            }

            switch(v.getId()) {
                case R.id.histBtn1:
                    // With no records nothing happens, so there is no empty copy or pointless
                    // dialog.
                    if (recordList.size() > 0) {
                        copyHistory();
                    }
                    break;
                case R.id.histBtn2:
                    // The whole table is cleared only after the dialog is confirmed.
                    if (recordList.size() > 0) {
                        AlertDialog.Builder deleteAlert;
                        if (themeFlags.contains("C")) {
                            deleteAlert = new AlertDialog.Builder(new ContextThemeWrapper(History.this, R.style.AlertDialogStyleBlack));
                        } else {
                            deleteAlert = new AlertDialog.Builder(DialogStyles.getThemedContext(History.this, colorTheme));
                        }
                        deleteAlert.setMessage(getString(R.string.delete_all_history_records));
                        deleteAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                clearHistory();
                            }
                        });
                        deleteAlert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Canceled
                            }
                        });
                        deleteAlert.show();
                    }
                    break;
            }

            database.close();

        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * List preferences are stored as strings and parsed to int here; the defaults apply when a key
     * is missing.
     */
    public void loadPreferences() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        colorTheme = Integer.parseInt(sharedPrefs.getString("prefs_list1", "1"));
        precision = Integer.parseInt(sharedPrefs.getString("prefs_list2", "4"));
        historyLimit = Integer.parseInt(sharedPrefs.getString("prefs_list3", "1"));
        vibrateOnTap = sharedPrefs.getBoolean("prefs_checkbox1", true);
        vibrateDuration = Integer.parseInt(sharedPrefs.getString("prefs_list4", "3"));
        useFractions = sharedPrefs.getBoolean("prefs_checkbox3", true);
        fractionsEnabled = sharedPrefs.getBoolean("prefs_checkbox9", false);
        themeFlags = sharedPrefs.getString("prefs_list7", "");
        useGrouping = sharedPrefs.getBoolean("prefs_checkbox10", true);
        landscape = sharedPrefs.getBoolean("prefs_checkbox12", false);

        // The afrc rendering needs font feature settings, available from API 21, so fraction
        // display is turned off on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fractionsEnabled = false;
        }
    }

    /**
     * Declared with the raw Adapter type, so onBindViewHolder casts its holder back to
     * HistoryViewHolder.
     */
    private class HistoryAdapter extends RecyclerView.Adapter {
        private List<String> items;

        HistoryAdapter(List<String> items) {
            this.items = items;
        }

        public HistoryViewHolder inflateRow(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
            return new HistoryViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((HistoryViewHolder) holder, position);
        }

        /**
         * Picks one of three renderings: "FRA" records with fractions on use the afrc form and
         * fractionFont; "FRA" records with fractions off use compact sup/sub HTML in serif; all
         * other records are serif, with "~" records number-formatted first.
         */
        public void bindRow(final HistoryViewHolder holder, final int position) {
            final TextView tv = holder.rowView.findViewById(R.id.history_text);

            if (themeFlags.contains("C")) {
                tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.black));
            } else {
                switch (colorTheme) {
                    case 1:
                        tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.blue_background));
                        break;
                    case 2:
                        tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.pink_background));
                        break;
                    case 3:
                        tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.green_background));
                        break;
                    case 4:
                        tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.yellow_background));
                        break;
                    case 5:
                        tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.purple_background));
                        break;
                    case 6:
                        tv.setBackgroundColor(ContextCompat.getColor(appContext, R.color.brown_background));
                        break;
                }
            }

            String si;

            si = items.get(position);

            Spanned spanned;

            if (si.contains("FRA")) {
                if (fractionsEnabled) {
                    tv.setTypeface(fractionFont);
                    // Only records still in the sup/sub form need converting to afrc.
                    if (si.contains("&frasl;")) {
                        si = spaceOperators(si);
                    }
                    // Keep the text from starting with the custom afrc tag
                    if (si.length() > 2 && si.substring(0,3).equals("<af")) {
                        // Html.fromHtml hands "<test>" to AfrcTagHandler, which ignores it, so the
                        // prefix adds no visible text.
                        si = "<test>" + si;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The handler is needed here because "afrc" is not a tag fromHtml knows.
                        spanned = Html.fromHtml(si, android.text.Html.FROM_HTML_MODE_LEGACY, null, new AfrcTagHandler());
                    } else {
                        spanned = Html.fromHtml(si, null, new AfrcTagHandler());
                    }
                    tv.setText(spanned);
                } else {
                    tv.setTypeface(serifFont);
                    if (si.contains("<afrc>")) {
                        // trim() drops spaces left at either end after the operators are
                        // compacted.
                        si = compactOperators(si).trim();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(si);
                    } else {
                        spanned = Html.fromHtml(si, android.text.Html.FROM_HTML_MODE_LEGACY);
                    }
                    tv.setText(spanned, TextView.BufferType.SPANNABLE);
                }
            } else {
                tv.setTypeface(serifFont);
                // Records containing "~" are formatted with the current decimal point, precision,
                // grouping and fraction preferences before the HTML is parsed.
                if (si.contains("~")) {
                    si = ExpressionFormatter.formatNumbers(si, decimalPoint, precision, useGrouping, useFractions);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(si);
                } else {
                    spanned = Html.fromHtml(si, android.text.Html.FROM_HTML_MODE_LEGACY);
                }
                tv.setText(spanned, TextView.BufferType.SPANNABLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live list, so clearing displayEntries empties the adapter too.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateRow(parent, viewType);
        }

        /**
         * Each row view handles its own taps; the adapter position maps straight to the same index
         * in displayEntries and resultEntries.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            View rowView;

            HistoryViewHolder(View view) {
                super(view);
                this.rowView = view;
                this.rowView.setOnClickListener(this);
                this.rowView.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                // Finishes the activity with this row's result.
                returnEntry(pos);
            }

            @Override
            public boolean onLongClick(View v) {
                int pos = getAdapterPosition();
                // Asks before deleting the record with this row's id.
                confirmDeleteRecord(pos);
                // Consumed, so the press does not also click the row and return it
                return true;
            }
        }
    }
}
