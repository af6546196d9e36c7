/*
 * A title-less dialog that lists a fixed set of languages as radio buttons. Picking one saves its
 * code in the app's SharedPreferences under "language", switches the default Locale and the
 * context's resource configuration to it, calls the registered OnLanguageChangedListener and
 * closes. The constructor builds everything through setupViews, which fills languages first
 * because both the buttons and the check handler index into that list. The cancel button dismisses
 * without changing anything.
 */
package com.ZalroDor.reminder.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.KeyValue;
import com.ZalroDor.cmh.ui.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because setupViews casts it to reach the layout inflater.
     */
    private Context context;
    private ArrayList<KeyValue> languages;
    private OnLanguageChangedListener listener;

    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
    }

    private void setupViews() {
        loadLanguages();
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.change_language_popup_layout, null);
        RadioGroup radioGroup = view.findViewById(R.id.language);
        String language = AppUtils.getSupportedLanguage();
        int index = 0;
        for (KeyValue kv : languages) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_layout, null);
            // Each button's id is its position in languages, so checkedId in the handler below
            // doubles as the list index; for example, the fifth button has id 4 and maps to "es".
            radioButton.setId(index);
            radioButton.setText(kv.value);
            // If the typeface cannot be created, the exception is swallowed and the button keeps
            // its default font.
            try {
                radioButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            } catch (Exception ignored) {
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.radio_button_height));
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.radio_button_margin_left);
            radioButton.setPadding(params.leftMargin, 0, 0, 0);
            radioGroup.addView(radioButton, params);
            // Pre-checks the current language. This setChecked runs before the check listener is
            // attached, so it saves nothing and changes no locale. If no key matches, no button
            // starts checked.
            if (language.equals(kv.key)) {
                radioButton.setChecked(true);
            }
            index++;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
                edit.putString("language", languages.get(checkedId).key);
                // commit writes synchronously, so the choice is stored before the locale switch
                // and the listener call.
                edit.commit();
                Locale locale = new Locale(languages.get(checkedId).key);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
                if (listener != null) {
                    listener.onLanguageChanged();
                }
                // The handler detaches itself before closing, so any later check change in this
                // group runs none of this again.
                radioGroup.setOnCheckedChangeListener(null);
                cancel();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);
    }

    /**
     * The order here sets each language's button position and id.
     */
    private void loadLanguages() {
        languages = new ArrayList<>();
        languages.add(new KeyValue("en", "English - Anglais"));
        languages.add(new KeyValue("fr", "Français - French"));
        languages.add(new KeyValue("de", "Deutsch - German"));
        languages.add(new KeyValue("it", "Italiano - Italian"));
        languages.add(new KeyValue("es", "Español - Spanish"));
        languages.add(new KeyValue("ja", "日本語 - Japanese"));
        languages.add(new KeyValue("ko", "한국어 - Korean"));
        languages.add(new KeyValue("pt", "Português - Portuguese"));
        languages.add(new KeyValue("ru", "P\u0443\u0441\u0441\u043a\u0438\u0439 - Russian"));
        languages.add(new KeyValue("sv", "Svenska - Swedish"));
        languages.add(new KeyValue("tr", "Türkçe - Turkish"));
        languages.add(new KeyValue("zh", "简体中文 - Simp. Chinese"));
        languages.add(new KeyValue("nl", "Nederlands - Dutch"));
        languages.add(new KeyValue("th", "ไทย - Thai"));
    }

    public void setOnLanguageChangedListener(OnLanguageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnLanguageChangedListener {
        void onLanguageChanged();
    }
}
