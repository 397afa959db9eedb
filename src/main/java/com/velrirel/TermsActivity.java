/*
 * Shows a terms-and-conditions acceptance screen that switches between an agreement view and a
 * full-text reading view. Once the user ticks the checkbox and presses agree, it stores an
 * acceptance flag and moves on to the login screen. onCreate inflates the layout, then initViews
 * fills the view fields and styles them, then setData loads the HTML text into the document view,
 * ties a progress bar to its layout and makes part of the agreement label tappable. One boolean,
 * isTermInfo, decides which view set is visible; the back button, the system back key, the agree
 * button and the tappable span all read it, and only changeVisibleTermInfo writes it.
 */
package com.velrirel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bluejamesbond.text.DocumentView;
import com.velrirel.authentification.LoginActivity;

/**
 * The activity is its own click listener, so onClick gets taps from both buttons and tells them
 * apart by view id; taps on the linked words in the label go through MyClickableSpan instead.
 */
public class TermsActivity extends Activity implements View.OnClickListener {

    /**
     * Only one of these is visible at a time: the agree button in agreement mode and the back
     * button in reading mode.
     */
    private Button agreeBtn, backBtn;
    /**
     * The agree button accepts only while this box is ticked; its left icon is resized in
     * initViews.
     */
    private CheckBox agreeCheck;
    /**
     * agreeText is the label that holds the tappable span, and infoBtnTxt is hidden in reading
     * mode and shown in agreement mode along with the other agreement controls.
     */
    private TextView agreeText, infoBtnTxt, infoTerms;
    /**
     * Renders the full terms and reports its layout progress to a listener; it is visible only in
     * reading mode.
     */
    private DocumentView textInfoScroll;
    /**
     * Visible while the document view lays out its text, advanced by the listener in setData, and
     * hidden again when layout finishes or is cancelled.
     */
    private ProgressBar progressBar;
    /**
     * setData finds the span bounds by searching this text, so any rewording must keep "Terms" at
     * the start of the linked words and the first "ns" at the end of "Conditions".
     */
    private final String agreeTxt = "I acknowledge and accept VELRIREL Terms and Conditions";
    /**
     * True while the full text is shown. It starts false as a field default, so the screen first
     * counts as being in agreement mode.
     */
    private boolean isTermInfo;

    /**
     * Order matters here: the layout must be set before initViews looks up views, and initViews
     * must run before setData, which uses the fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout whose ids every findViewById call below looks up; a lookup made
        // before this returns null.
        setContentView(R.layout.activity_terms);
        initViews();
        setData();
    }

    /**
     * Fills the view fields and applies icon size and fonts. setData and the click handlers depend
     * on every field set here being non-null.
     */
    private void initViews() {
        agreeCheck = (CheckBox) findViewById(R.id.terms_check_agree);
        // Index 0 of getCompoundDrawables is the left drawable. The checkbox must have one set in
        // its layout, otherwise this is null and setBounds throws.
        Drawable checkIcon = agreeCheck.getCompoundDrawables()[0];
        // Fixes the icon to a 25 dp square converted by dpToPx, for example 50 by 50 pixels on a
        // screen whose xdpi is 320.
        checkIcon.setBounds(0, 0, dpToPx(25), dpToPx(25));
        // setCompoundDrawables draws the icon at the bounds set on the line above rather than at
        // its intrinsic size, which is why the bounds have to be set first.
        agreeCheck.setCompoundDrawables(checkIcon, null, null, null);
        // The header and both buttons use this first typeface. The same variable is reassigned to
        // a second font further down, so moving a setTypeface call across that reassignment
        // changes which font the view gets.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/MyriadProRegular.ttf");
        ((TextView) findViewById(R.id.terms_header)).setTypeface(type);
        // These ids must all exist in activity_terms; a missing one gives null here and a
        // NullPointerException when its typeface or listener is set later.
        agreeText = (TextView) findViewById(R.id.terms_check_agree_info);
        infoBtnTxt = (TextView) findViewById(R.id.terms_btn_info);
        agreeBtn = (Button) findViewById(R.id.terms_btn_agree);
        backBtn = (Button) findViewById(R.id.terms_btn_back);
        // Cast to DocumentView so setData can pass it a Spanned and attach a layout progress
        // listener, which a plain TextView does not offer.
        textInfoScroll = (DocumentView) findViewById(R.id.terms_info_text_scroll);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        agreeBtn.setTypeface(type);
        backBtn.setTypeface(type);
        // From here on type holds the second asset font, applied only to the agreement label and
        // the info text.
        type = Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro-regular.ttf");
        agreeText.setTypeface(type);
        infoBtnTxt.setTypeface(type);
    }

    /**
     * Puts content into the views and hooks up listeners; it runs once from onCreate, after
     * initViews.
     */
    private void setData() {
        // Html.fromHtml turns the TERMS markup into styled text. The p tags become paragraph
        // breaks, while the raw newlines inside the string count only as ordinary whitespace.
        textInfoScroll.setText(Html.fromHtml(TERMS));
        // Ties the progress bar to the document view's layout pass: it is shown on start, advanced
        // on each update and hidden on finish or cancel.
        textInfoScroll.setOnLayoutProgressListener(new DocumentView.ILayoutProgressListener() {
            // Layout starting makes the bar visible; its value is then set by onProgressUpdate.
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Treats layoutProgress as a fraction of the bar's maximum. With a max of 100, a
            // fraction of 0.37 gives 37; the int cast truncates, so 0.999 gives 99 rather than
            // 100.
            public void onProgressUpdate(float layoutProgress) {
                progressBar.setProgress((int) (progressBar.getMax() * layoutProgress));
            }

            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            // A cancelled layout hides the bar the same way a finished one does, so the bar is not
            // left on screen.
            public void onCancelled() {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Span "Terms and Conditions" so tapping it shows the full text
        int start =
                agreeTxt.indexOf("Terms");
        // indexOf("Terms") gives 34, and indexOf("ns") finds the first "ns", at 52 inside
        // "Conditions". With end + 2 = 54, which is the label's length, the span covers exactly
        // "Terms and Conditions". If either search returns -1, setSpan gets bounds out of range
        // and throws; an earlier "ns" in the text would cut the span short.
        int end = agreeTxt.indexOf("ns");
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
        // tapping the linked words would do nothing.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type makes getText return a Spannable, which the cast on the next
        // line relies on.
        agreeText.setText(agreeTxt, TextView.BufferType.SPANNABLE);
        // This is the buffer the TextView displays, so a span set on it shows up without calling
        // setText again.
        Spannable mySpannable = (Spannable) agreeText.getText();
        // A span instance for this label only; it reaches the enclosing activity to switch modes
        // and styles its own text in updateDrawState.
        MyClickableSpan myClickableSpan = new MyClickableSpan();
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either end; the
        // label is never edited here, so this matters only if that changes.
        mySpannable.setSpan(myClickableSpan, start, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both buttons go to onClick in this activity, which tells them apart by id.
        agreeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Switches between the two modes by flipping isTermInfo and then setting visibilities from the
     * new value, so each call reverses the one before. The back button, the system back key, the
     * agree button in reading mode and the span all call it.
     */
    private void changeVisibleTermInfo () {
        // The flag is flipped first and the branch reads the new value: from agreement mode, false
        // becomes true and reading mode is shown.
        isTermInfo = !isTermInfo;
        // Reading mode hides every agreement control and shows only the back button and the
        // document view.
        if (isTermInfo) {
            infoBtnTxt.setVisibility(View.GONE);
            agreeText.setVisibility(View.GONE);
            agreeCheck.setVisibility(View.GONE);
            agreeBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            textInfoScroll.setVisibility(View.VISIBLE);
        } else {
            infoBtnTxt.setVisibility(View.VISIBLE);
            agreeText.setVisibility(View.VISIBLE);
            agreeCheck.setVisibility(View.VISIBLE);
            agreeBtn.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            textInfoScroll.setVisibility(View.GONE);
        }
    }

    /**
     * In reading mode the system back key returns to the agreement view instead of closing the
     * activity. Only from agreement mode does it fall through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        // isTermInfo shows which mode is on screen, because changeVisibleTermInfo sets the flag
        // and the visibilities together.
        if (isTermInfo) {
            changeVisibleTermInfo();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches by view id; any id other than the two buttons matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button is shown only in reading mode, so toggling here returns to agreement
            // mode.
            case R.id.terms_btn_back:
                changeVisibleTermInfo();
                break;
            case R.id.terms_btn_agree:
                // If reading mode is active, an agree press only returns to the agreement view, so
                // acceptance can happen only from agreement mode.
                if (isTermInfo) {
                    changeVisibleTermInfo();
                } else if (!agreeCheck.isChecked()) {
                    Toast.makeText(getApplicationContext(), "Please agree with terms and conditions", Toast.LENGTH_SHORT).show();
                } else {
                    // The "started" flag in the private "velrirel" preferences file records that the
                    // terms were accepted. Code that reads it must use the same file name and key.
                    SharedPreferences prefs = getSharedPreferences(
                            "velrirel", Context.MODE_PRIVATE);
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background, so a read right afterwards in the same process already sees
                    // the flag.
                    SharedPreferences.Editor editor = prefs.edit();
                    // This class only ever writes true under this key; nothing here clears or
                    // resets it.
                    editor.putBoolean("started", true);
                    editor.apply();
                    // Opens the login screen next.
                    Intent mainIntent = new Intent(this, LoginActivity.class);
                    startActivity(mainIntent);
                    // finish removes this activity from the back stack, so pressing back on the
                    // login screen does not return to the terms.
                    finish();
                }
                break;
        }
    }

    /**
     * Converts dp to pixels using the screen's measured horizontal dpi over the 160 dpi baseline,
     * then rounds. For example, with xdpi 294.9 and 25 dp: 25 × 1.843 ≈ 46.08, which rounds to 46.
     * Because xdpi is a physical measurement, the result can differ from the scale of the device's
     * density bucket.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The division is done in float before multiplying by dp. Math.round on a float returns an
        // int, so no cast is needed; zero dp gives zero pixels.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * An inner, non-static class, so it can call changeVisibleTermInfo and getResources on the
     * enclosing activity. setData attaches one instance to the agreement label.
     */
    class MyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Runs from the TextView's touch handling on the main thread, so changing visibilities
            // here is allowed; from agreement mode it opens reading mode.
            changeVisibleTermInfo();
        }

        /**
         * Replaces the default link styling instead of adding to it. super is not called, so
         * ClickableSpan's usual underline and link colour are not applied; instead the underline
         * is turned off and the colour comes from the textLinkColor resource.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.textLinkColor));
        }
    }


    /**
     * Terms and privacy text as HTML paragraphs, parsed by Html.fromHtml in setData. Line breaks
     * inside the literal do not show, because whitespace collapses, so only the p tags separate
     * paragraphs; keep them paired so the breaks fall where intended, and keep inner double quotes
     * escaped. As a constant expression the pieces join into one string constant, which the Java
     * class-file format limits to 65535 bytes in modified UTF-8. Curly quotes take three bytes
     * each, so large additions should be checked against that limit.
     */
    private static final String TERMS = "  <p>The following describes the terms and conditions upon which VELRIREL, LLC (hereinafter\n" +
            "    the \"Company\" or \"VELRIREL\" or \"We\") offers access to VELRIREL mobile application\n" +
            "    (hereinafter the \"Application\") to you, the customer, (hereinafter \"You\") and the use of\n" +
            "    its services (hereinafter the \"Terms and Conditions\"). We may provide updates for the\n" +
            "    Application from time to time including (but not limited to) enhanced functionality, bug\n" +
            "    fixes, patches, plug-ins and new versions of the Application (hereinafter the \"Updates\").\n" +
            "    By installing the Application, you give permission of Updates and agreed to download\n" +
            "    and install Updates manually to the extent necessary.</p>\n" +
            "    <p>PLEASE READ the PRIVACY POLICY, RISK WARNING and ALL OF THE FOLLOWING TERMS\n" +
            "    AND CONDITIONS BEFORE USING THIS APPLICATION. By continuing to access or use this\n" +
            "    Application, the Updates or any service on this Application, you signify YOUR\n" +
            "    ACCEPTANCE OF THESE TERMS AND CONDITIONS. We reserve the right to amend or add\n" +
            "    to these Terms and Conditions whenever accessing or using this Application. For your\n" +
            "    reference, the current version number of the Terms and Conditions were last modified\n" +
            "    are set forth at the end of this document. Your use of the application or any service on\n" +
            "    this Application, following any changes means that you accept the updated Terms and\n" +
            "    Conditions. If, at any time you do not wish to accept the Terms and Conditions, you may\n" +
            "    not use the Application. Any terms and conditions proposed by you which are in\n" +
            "    addition to or which conflict with these Terms and Conditions are expressly rejected by\n" +
            "    the Company and shall be of no force or effect.</p>\n" +
            "    <p> You understand and agree that VELRIREL may discontinue or change the Application at\n" +
            "    any time, without notice. You also understand and agree that VELRIREL may discontinue\n" +
            "    or restrict your use of this Application for any reason without notice.\n" +
            "    DISCLAIMER</p>\n" +
            "    <p>Due to the number of sources from which the content presented on the Application is\n" +
            "    obtained, and the inherent hazard of electronic distribution, there may be delays,\n" +
            "    omissions or inaccuracies in such content and the Application.</p>\n" +
            "    <p>THE CONTENT AND THE APPLICATION ARE PROVIDED \"AS IS\", WITHOUT ANY\n" +
            "    WARRANTIES. VELRIREL, LLC., ITS EMPLOYEES, OFFICERS, DIRECTORS, AFFILIATES, AGENTS\n" +
            "    AND LICENSORS CANNOT AND DO NOT WARRANT THE ACCURACY, COMPLETENESS,\n" +
            "    NONINFRINGEMENT, TITLE, MERCHANTABILITY OR FITNESS FOR A PARTICULAR\n" +
            "    PURPOSE OF THE CONTENT AVAILABLE THROUGH THE APPLICATION, OR THE\n" +
            "    APPLICATION ITSELF, AND TLSASK HEREBY DISCLAIMS ANY SUCH EXPRESS OR IMPLIED\n" +
            "    WARRANTIES.</p>\n" +
            "    <p>IN NO EVENT SHALL VELRIREL, ITS EMPLOYEES, OFFICERS, DIRECTORS, AFFILIATES,\n" +
            "    AGENTS OR LICENSORS BE LIABLE TO YOU OR TO ANY THIRD PARTY OR TO ANYONE ELSE\n" +
            "    FOR ANY KIND OF FINANCIAL LOSS, LOST PROFITS, ANY SPECIAL, INCIDENTAL OR\n" +
            "    CONSEQUENTIAL DAMAGE OR ANY OTHER SIMILAR DAMAGE OR ANY OTHER LOSS OR\n" +
            "    INJURY, RESULTING DIRECTLY OR INDIRECTLY FROM USE OF THE APPLICATION, CAUSED\n" +
            "    IN HOLE OR PART BY ITS NEGLIGENCE OR CONTINGENCIES BEYOND ITS CONTROL IN\n" +
            "    PROCURING, COMPILING, INTERPRETING, REPORTING OR DELIVERING THE APPLICATION\n" +
            "    AND ANY CONTENT ON THE APPLICATION.</p>\n" +
            "    <p>IN NO EVENT SHALL VELRIREL, ITS EMPLOYEES, OFFICERS, DIRECTORS, AFFILIATES,\n" +
            "    AGENTS OR LICENSORS BE LIABLE TO YOU OR ANY THIRD PARTY OR ANY ONE ELSE FOR\n" +
            "    ANY DICISION MADE OR ACTION TAKEN BY YOU IN RELIANCE ON SUCH CONTENT ON\n" +
            "    THE APPLICATION OR THE APPLICATION ITSELF.</p>\n" +
            "    <p>Legal Restrictions</p>\n" +
            "    <p>Without limiting the foregoing, you understand that it is solely your obligation to ensure\n" +
            "    that you fully comply with any law, regulation or directive, applicable to your specific\n" +
            "    place of work and/or residence with regards to the use of the Application. The ability to\n" +
            "    use the Application does not necessarily mean that our services, and/or your activities\n" +
            "    via the Application, are legal under the laws, regulations or directives applicable to your\n" +
            "    municipality, county, province, state or country of residence.\n" +
            "    This Application does not constitute, and may not be used for the purpose of, an offer or\n" +
            "    solicitation to anyone in any jurisdiction in which such an offer or solicitation is not\n" +
            "    authorized, or to any person to whom it is unlawful to make such an offer or solicitation.\n" +
            "    Access to this Application, and the offering of financial contracts via this Application,\n" +
            "    may be restricted in certain jurisdictions, and, accordingly, users accessing this\n" +
            "    Application are required to inform themselves of, and to observe, such restrictions.\n" +
            "    Limited License</p>\n" +
            "    <p>VELRIREL grants you a non-exclusive, non-transferable and limited personal license to\n" +
            "    access and use the Application (the \"License\"). This License is conditional on your full\n" +
            "    and continuing compliance with these Terms and Conditions. You agree not to \"deeplink\"\n" +
            "    to the Application, resell or permit access to the Application to others, and not to\n" +
            "    copy any materials appearing on the Application for resale or for any other purpose to\n" +
            "    others without the prior written consent of VELRIREL. You shall be responsible and bound\n" +
            "    by any unauthorized use of the Application made in breach of this section. You agree\n" +
            "    not to use any electronic communication feature of a service on the Site for any purpose\n" +
            "    that is unlawful, tortuous, abusive, intrusive on another's privacy, harassing, libelous,\n" +
            "    defamatory, embarrassing, obscene, threatening or hateful. The License granted under\n" +
            "    these Terms and Conditions will terminate if VELRIREL believes that any information\n" +
            "    provided by you, including your e-mail address, is no longer current or accurate, or if\n" +
            "    you fail to otherwise comply with any Terms and Conditions and all rules and guidelines\n" +
            "    for each service. Upon such violation, you agree to cease accessing the Application. You\n" +
            "    agree that VELRIREL, at its sole discretion and with or without notice, may terminate your\n" +
            "    access to any or all services, and remove and discard any information or content within\n" +
            "    a service.</p>\n" +
            "    <p>Links to Third Party Sites</p>\n" +
            "    <p>This Application contains hyperlinks to web sites operated by persons other than\n" +
            "    VELRIREL. These hyperlinks are provided for your reference and convenience only. You\n" +
            "    agree not to hold VELRIREL responsible for the content or operation of such web sites. A\n" +
            "    hyperlink from this Application to anther web site does not imply that VELRIREL endorses\n" +
            "    the content on that website or the operator or operations of that site. You are solely\n" +
            "    responsible for determining the extent to which you may use any content at any other\n" +
            "    web sites you may link to from this Application.</p>\n" +
            "    <p>If you wish to make purchases from an area of the Application, you may be asked to\n" +
            "    supply certain information, including credit card, debit card, or other payment\n" +
            "    mechanism information.</p>\n" +
            "    <p>You agree not to hold VELRIREL liable for any loss or damage of any sort incurred as a\n" +
            "    result of any such dealings. You agree that all information you provide in connection\n" +
            "    with such a purchase will be accurate, complete and current. You agree to pay all\n" +
            "    charges incurred by use of your credit card, debit card, or other payment mechanism at\n" +
            "    the prices in effect when such charges are incurred. You also will pay any applicable\n" +
            "    taxes relating to any purchases you make.</p>\n" +
            "    <p>THE LIABILITY OF VELRIREL, ITS OFFICERS, DIRECTORS OR EMPLOYEES, TO YOU OR ANY\n" +
            "    THIRD PARTIES IN ANY CIRCUMSTANCE IS LIMITED TO THE AMOUNT OF MONEY YOU\n" +
            "    TRANSFERRED TO VELRIREL IN RELATION TO THE TRANSACTION GIVING RISE TO SUCH\n" +
            "    LIABILITY.</p>\n" +
            "    <p>You agree that neither VELRIREL nor the Third Party Providers will be liable in any way for\n" +
            "    the termination, interruption, delay or inaccuracy of any information. You will not\n" +
            "    \"deep-link\", redistribute or facilitate the redistribution of information obtained through\n" +
            "    VELRIREL mobile application or VELRIREL website, nor will you provide access to\n" +
            "    information to anyone who is not authorized by VELRIREL to receive information obtained\n" +
            "    at VELRIREL mobile application or VELRIREL website.</p>\n" +
            "    <p>Use and Access of the Application</p>\n" +
            "    <p>You shall be responsible for providing and maintaining the means by which you access\n" +
            "    the Application, which may include, but is not limited to, a mobile device.\n" +
            "    You shall be responsible for all access and service fees necessary to connect to the\n" +
            "    Application and assume all charges incurred in accessing such systems. You further\n" +
            "    assume all risks associated with the use and storage of information on you mobile\n" +
            "    device or on any other device through which you will gain access to the Application and\n" +
            "    the services (hereinafter referred to as \"Devices\").</p>\n" +
            "    <p>You represent and warrant that you have implemented and plan to operate and\n" +
            "    maintain appropriate protection in relation to the security and control of access to your\n" +
            "    Devices, computer viruses or other similar harmful or inappropriate materials, devices,\n" +
            "    information or date.</p>\n" +
            "    <p>You agree that VELRIREL will not be liable in any way to you in the event of failure of,\n" +
            "    damage, or destruction to your Devices, data or records or any part thereof, or for\n" +
            "    delays, losses, errors or omissions resulting from the failure or mismanagement of any\n" +
            "    telecommunications or Devices equipment or software.\n" +
            "    You will not transmit to or in any way, whether directly or indirectly, expose VELRIREL or\n" +
            "    any of VELRIREL's online service providers to any computer virus or other similarly\n" +
            "    harmful or inappropriate material or device.</p>\n" +
            "    <p>Company's Rights</p>\n" +
            "    <p>VELRIREL reserves the right to suspend the operation of this Application or any part or\n" +
            "    sections of it at any time and no claims may be entertained against the Company in\n" +
            "    connection thereto.</p>\n" +
            "    <p>Force Majeure</p>\n" +
            "    <p>You agree that VELRIREL will not be liable in any way to you or to any other person in the\n" +
            "    event of force majeure, or for the act of any Government or legal authority, for the\n" +
            "    failure of or damage or destruction to its computer systems, data or records or any part\n" +
            "    thereof, or for delays, losses, errors or omissions resulting from the failure or\n" +
            "    mismanagement of any telecommunications or computer equipment or software.</p>\n" +
            "    <p>The parties shall be released of all responsibilities for partial, full or non-fulfillment, as\n" +
            "    well as for improper fulfillment of the obligations under these Terms and Conditions, if\n" +
            "    such non-fulfillment or improper fulfillment was a result of extraordinary events, which\n" +
            "    occurred after these Terms and Conditions were concluded and which the party could\n" +
            "    not either foresee or prevent (natural calamities, wars, armed conflicts etc.).\n" +
            "    Technical Problems</p>\n" +
            "    <p>You understand that technical problems or other conditions may delay or prevent you\n" +
            "    from accessing the Application.</p>\n" +
            "    <p>VELRIREL shall not be liable, and you agree not to hold or seek to hold VELRIREL or any of its\n" +
            "    agents or service providers liable, for any technical problems, system failures and\n" +
            "    malfunctions, communication line failures, equipment or software failures or\n" +
            "    malfunctions, system access issues, system capacity issues, high internet traffic demand,\n" +
            "    security breaches and unauthorized access, and other similar computer problems and\n" +
            "    defects.</p>\n" +
            "    <p>VELRIREL does not represent, warrant or guarantee that you will be able to access or use\n" +
            "    the Application at times or locations of your choosing, or that VELRIREL will have\n" +
            "    adequate capacity for the Application as a whole or in any geographic location.\n" +
            "    VELRIREL does not represent, warrant or guarantee that the Application will provide\n" +
            "    uninterrupted and error-free service.</p>\n" +
            "    <p>VELRIREL does not make any warranties or guaranties with respect to the Application and\n" +
            "    its content, including but not limited to, warranties for merchantability or fitness for a\n" +
            "    particular purpose.</p>\n" +
            "    <p>Without limiting the foregoing VELRIREL will not be responsible for an impossibility to\n" +
            "    execute orders and requirements due to failures in the operation of informational\n" +
            "    systems caused by technical faults, which are beyond its control.\n" +
            "    Trademarks and Copyrights</p>\n" +
            "    <p>All content, trademarks, services marks, trade names, logos and icons are the property\n" +
            "    of VELRIREL or its affiliates or agents and are protected by copyright laws and\n" +
            "    international treaties and provisions.</p>\n" +
            "    <p>You agree not to delete any copyright notices or other indications of protected\n" +
            "    intellectual property rights from materials that you print or download from the\n" +
            "    Application. You will not obtain any intellectual property rights or any right or license to\n" +
            "    use such materials or the Application, other than as set out in these Terms and\n" +
            "    Conditions.</p>\n" +
            "    <p>Images displayed on the Application are either the property of the VELRIREL or used with\n" +
            "    permission. You agree not to upload, post, reproduce or distribute any information,\n" +
            "    software or other material protected by copyright or any other intellectual property\n" +
            "    right (as well as rights of publicity and privacy) without first obtaining the permission of\n" +
            "    the owner of such rights and the prior written consent of VELRIREL.\n" +
            "    Nothing contained on the Application shall be construed as granting, by implication,\n" +
            "    estoppels, or otherwise, any license or right to use any trademark without the written\n" +
            "    permission of VELRIREL of such third party that may own the trademarks. Your use of the\n" +
            "    trademarks, or any other content of the Application, except as provided herein, is\n" +
            "    strictly prohibited.</p>\n" +
            "    <p>Breach</p>\n" +
            "    <p>You agree to fully indemnify, defend and hold harmless VELRIREL, its corporate affiliates\n" +
            "    and their respective officers, directors and employees immediately upon demand from\n" +
            "    and against all claims, demands, liabilities, damages, losses, costs and expenses,\n" +
            "    including legal fees and other charges whatsoever, howsoever caused, that may arise as\n" +
            "    a result of: (i) any breach of these Terms and Conditions by you; and/or (ii) violation by\n" +
            "    you of any law or the rights of any third party.</p>\n" +
            "    <p>Without prejudice to any other rights in these Terms and Conditions, if you breach in\n" +
            "    whole or in part any provision contained herein, VELRIREL or any of its corporate affiliates\n" +
            "    which provides services to you reserves the right to take such acyion as it sees fit,\n" +
            "    including (but not limited to) terminating the Terms and Conditions or any other\n" +
            "    agreement in place with you, terminating or blocking the services offered to you via the\n" +
            "    Application and/or taking legalaction against you.</p>\n" +
            "    <p>Governing Law and Court Jurisdiction</p>\n" +
            "    <p>These Terms and Conditions shall be governed by the laws of United States of America\n" +
            "    (\"USA\") as well as laws of New York State (\"NYS\") and New York City (\"NYC\"), without\n" +
            "    regard to conflicts of law principles thereof. This is the case regardless of whether you\n" +
            "    reside or transact business with VELRIREL anywhere else in the world.\n" +
            "    If any part of these Terms and Conditions are held unlawful, void or unenforceable, that\n" +
            "    part will be deemed severable ace will not affect the validity and enforceability of any\n" +
            "    remaining provisions.</p>\n" +
            "    <p>Exclusive Court Jurisdiction: You agree to submit to the personal and exclusive\n" +
            "    jurisdiction of the courts located within the USA, NYS or NYC to settle any dispute, which\n" +
            "    may arise in relation thereto.</p>\n" +
            "    <p>Disclosures\n" +
            "    The services hereunder are offered by:</p>\n" +
            "    <p>VELRIREL, LLC\n" +
            "    100 Sample Street Suite 1\n" +
            "    Sampletown, ST 00000 USA\n" +
            "    Version no. 0.2 of the Terms and Conditions\n" +
            "    In force from 05.01.2015\n" +
            "    Privacy Policy\n" +
            "    General</p>\n" +
            "    <p>VELRIREL, LLC (Hereinafter \"the Company\" or \"VELRIREL' or \"we\") is the owner of the\n" +
            "    website www.company.example (\"the Website\") and the VELRIREL mobile application (\"the\n" +
            "    App\"); collectively and separately known as \"the Service\"). VELRIREL is committed to\n" +
            "    protecting your privacy and we understand you want to keep your information private,\n" +
            "    safe and discrete. This Privacy Policy is designed to help you decide whether to use the\n" +
            "    Service and in what manner, and it describes how we collect, store and use information\n" +
            "    on individuals who use the Service.</p>\n" +
            "    <p>Consent to use information</p>\n" +
            "    <p>This Policy is a legally binding agreement between you (\"you\" or \"user\") and us. By\n" +
            "    visiting, accessing or using the Website or App. or providing information to us in any\n" +
            "    other format, you agree to and accept the terms of this Privacy Policy, as amended from\n" +
            "    time to time, and you consent to the collection and use of information in the manner set\n" +
            "    out in this Policy. We encourage you to review this Policy carefully and to periodically\n" +
            "    refer to it so that you understand it and its subsequent changes if any. IF YOU DO NOT\n" +
            "    AGREE TO THE TERMS OF THIS PRIVACY POLICY, PLEASE STOP USING THE SERVICE\n" +
            "    IMMEDIATELY AND WHERE RELEVANT UNINSTALL.</p>\n" +
            "    <p>The definitions in the Terms and Conditions apply to this Privacy Policy unless stated\n" +
            "    otherwise. IN ADDITION TO THIS POLICY, PLEASE REVIEW OUR TERMS AND CONDITIONS\n" +
            "    AND COOKIE POLICY WHICH ARE INCORPORATED HEREIN BY REFERENCE, TOGETHER\n" +
            "    WITH SUCH OTHER POLICIES OF WHICH YOU MAY BE NOTIFIED OF BY US FROM TIME TO\n" +
            "    TIME.</p>\n" +
            "    <p>What information Does VELRIREL Collect?\n" +
            "    e collect two types of data and information from you:</p>\n" +
            "    <p>(1) Non-Personal information</p>\n" +
            "    <p>VELRIREL retains some non-personally identifiable information (\"Non-Personal\n" +
            "    Information\"), such as your approximate geo-location, your web request, browser type,\n" +
            "    browser language, web pages you visit before or after visiting our Website or using the\n" +
            "    App, URLs, platform type, click numbers, landing pages, viewed pages and the order of\n" +
            "    those pages and time spent on pages. This information is collected and retained for\n" +
            "    security reasons and so that we can audit and statistically track usage, audit our\n" +
            "    affiliates, and calculate payments to third parties.</p>\n" +
            "    <p>\"Cookies\" - Non-Personal information is collected, inter alia, through the use of cookies,\n" +
            "    so when accessing or using the Website, we may use one or more cookies. Cookies are\n" +
            "    small test files, placed on a user's device, which enable a website to remember user\n" +
            "    preferences. Detailed information about cookies and how we use them on the Website\n" +
            "    and other websites implementing our web tools may be found in our Cookie Policy,\n" +
            "    which also describes how you can turn off cookies or control them.</p>\n" +
            "    <p>Web Beacons - We also use a software technology called \"clear gifs\" (also known as\n" +
            "    Web Beacons). Web Beacons are small pieces of code placed on a website to monitor\n" +
            "    the behavior and collect data about the visitors viewing a web page. For example, web\n" +
            "    beacons can be used to count the users who visit a web page or to deliver a \"cookie\" to\n" +
            "    the browser of a visitor viewing that page.</p>\n" +
            "    <p>(2) Personal Information - \"Personal Information\" is information that may be of a private\n" +
            "    or sensitive nature, including your name, gender, phone number, e-mail address or\n" +
            "    mailing address, and IP address. Some of the personal information is collected from you\n" +
            "    when you create an account (\"Account\") on the Service (which may be required in order\n" +
            "    to access certain services or programs via the Service) and submit your information. You\n" +
            "    are also able with a designated third party website or service (\"Third Party Account\"),\n" +
            "    such as Facebook® or Google®. Doing so will enable you to link your Account and your\n" +
            "    Third Party Account. If you choose this option, a Third Party Account pop-up box will\n" +
            "    appear which you will need to approve in order to proceed, and which will describe the\n" +
            "    types of information that we will obtain from, and the types of activities that we may\n" +
            "    perform in connection with your Third Party Account. Such information includes your\n" +
            "    Personal Information stored on this Third Party Account, Such information includes your\n" +
            "    Personal information stored on this third Party Account, such as user name, email\n" +
            "    address, profile picture, gender, birthday and preferences.</p>\n" +
            "    <p>We treat any Non-Personal information, which is specifically connected or linked to any</p>\n" +
            "    <p>Personal information as Personal Information.</p>\n" +
            "    <p>Mandatory and Optional Information In order to access our services, users may be asked\n" +
            "    to fill in form, providing some personal information to the Company. Answers to\n" +
            "    questions on Personal information are not mandatory unless the fields are marked with\n" +
            "    an asterisk. Provision of the information requested in the optional fields of the\n" +
            "    registration form is not mandatory in order to receive the services and information that\n" +
            "    we provide through the Site (unless otherwise indicated in the registration form).\n" +
            "    However, failure to complete mandatory fields or providing incorrect Personal\n" +
            "    information may prevent us from fully providing the requested information or services.</p>\n" +
            "    <p>What is the Purpose of Collecting this information?</p>\n" +
            "    <p>We collect the information outlined above in order to provide you with a better service.\n" +
            "    Non-Personal information is collected for research and statistical purposes, to enable us\n" +
            "    to develop, customize and improve the Service, based on your preferences, usage and\n" +
            "    interactions with the Service, to process your requests for information, and to provide\n" +
            "    you with the most relevant services and offers.</p>\n" +
            "    <p>We use cookies in conjunction with third parties to collect user information. Your\n" +
            "    personal information is collected to enable us to provide you with features, capabilities,\n" +
            "    offers and marketing materials our marketing partners or we think you may be\n" +
            "    interested in.</p>\n" +
            "    <p>In addition to the above, your Personal information allows us to provide you with\n" +
            "    technical assistance and support.</p>\n" +
            "    <p>Who Else Receives this Information?</p>\n" +
            "    <p>We may share or transfer information, including Personal information, internally within\n" +
            "    our group of companies.</p>\n" +
            "    <p>We also share Personal and Non-Personal information with third parties, when this is\n" +
            "    required in order to provide, maintain or improve our services and operation. This is the\n" +
            "    case with third party advertisements and affiliates; we share your information with third\n" +
            "    parties for purpose of providing you with advertisements and offers we or third parties\n" +
            "    think you may be interested in.</p>\n" +
            "    <p>We share your Personal and Non-Personal information with (i) third parties which\n" +
            "    provide services to the Company in order to allow or enable to provide you with our\n" +
            "    services, including email services providers and data verifiers; (ii) third parties who\n" +
            "    provide the Company services in relation to the operation of the Website; (iii) any\n" +
            "    auditors, contractors or other advisers auditing any of the Company's business\n" +
            "    processes; and (iv) any potential purchasers or investors in the Company.</p>\n" +
            "    <p>Any processing performed by any of our third party service providers (\"Recipients\") will,\n" +
            "    where required by law, be governed by a data processing agreement in the form\n" +
            "    required by law, preserving any and all of your statutory data protection rights and\n" +
            "    obligating the Recipients to respect the Personal information and handle it in\n" +
            "    accordance with the relevant laws. The Recipients are required to maintain the\n" +
            "    confidentiality of such information and to use your Personal information only in the\n" +
            "    course of providing the aforementioned services and only for the purposes that VELRIREL\n" +
            "    dictates.</p>\n" +
            "    <p>We may also share your personal information in special cases if we have a good reason\n" +
            "    to believe that it is necessary to: (i) comply with law, regulation, subpoena or court\n" +
            "    order; (ii) detect, prevent or otherwise address fraud, security, violation of our policies\n" +
            "    or technical issues; (iii) enforce the provisions of this Privacy Policy or any other\n" +
            "    agreements between you and VELRIREL, including investigation of potential violations\n" +
            "    thereof; or (iv) protect against harm to the rights, property or safety of the Company, its\n" +
            "    partners, its affiliates, users or the public.</p>\n" +
            "    <p>Use of information</p>\n" +
            "    <p>The collection and processing of Personal information is aimed at providing you with\n" +
            "    services offered by the Website, to send you marketing offers on products or services\n" +
            "    we think may be relevant to you, and to fulfill other purposes as provided in this privacy\n" +
            "    policy. The Company will store this data as long as we believe it to be necessary and\n" +
            "    appropriate in order to provide and mange our services.</p>\n" +
            "    <p>Right of Access, Rectification, Cancellation and Objection</p>\n" +
            "    <p>You have the right to access, correct, update or object to the use of your Personal\n" +
            "    information by making a written request to VELRIREL using our Contact Us page. Your\n" +
            "    request will be dealt with in a prompt and professional manner.</p>\n" +
            "    <p>Security and Confidentiality</p>\n" +
            "    <p>The Company treats your Personal information in strict confidentiality, and the server in\n" +
            "    which this data is to be stored includes the necessary industry-standard security\n" +
            "    measures to prevent accidental or unlawful destruction, loss, alteration, unauthorized\n" +
            "    disclosure or access.</p>\n" +
            "    <p>However, we cannot completely guarantee the security of your information, which\n" +
            "    might be accessed, disclosed, modified, or destroyed, and it should be emphasized that\n" +
            "    you share this information at your own risk.</p>\n" +
            "    <p>Links to Other Websites</p>\n" +
            "    <p>This Privacy Policy applies only to the Service, and to our web tools which are integrated\n" +
            "    or implemented in other third party websites. The Policy does not apply to third party\n" +
            "    websites, linked to our Website. Third party websites or services may have their own\n" +
            "    privacy policies and we advise you to read them carefully. Inclusion of a link to a third\n" +
            "    party website or service is not a recommendation of such a website or service. Third\n" +
            "    party sites may contain information or services that are illegal or that some people may\n" +
            "    ind inappropriate or offensive. Before using third party sites and services or before\n" +
            "    making a purchase, we recommend that you read and understand the privacy policies\n" +
            "    and terms and conditions of such third party websites and services, and the warranties\n" +
            "    for purchased products. You are knowingly and voluntarily assuming all risks of using\n" +
            "    third party sites to purchase products and services, You acknowledge and agree that we\n" +
            "    shall have no liability whatsoever with respect to such third party sites and your use of\n" +
            "    them.</p>\n" +
            "    <p>Advertisers and Sponsors</p>\n" +
            "    <p>Our Website may contain advertising and sponsorships. Advertisers and sponsors are responsible for\n" +
            "    ensuring that material submitted for inclusion on our Website is accurate and complies with applicable\n" +
            "    laws. We are not responsible for the illegality or any error, inaccuracy or problem in the advertiser’s or\n" +
            "    sponsor’s materials.</p>\n" +
            "    <p>THE INCLUSION OF THIRD PARTY ADVERTISEMENTS DOES NOT CONSTITUTE AN ENDORSEMENT,\n" +
            "    GUARANTEE, WARRANTY, OR RECOMMENDATION BY VELRIREL, LLC., ITS EMPLOYEES, OFFICERS,\n" +
            "    DIRECTORS, AFFILIATES, AGENTS AND LICENSORS AND WE MAKE NO REPRESENTATIONS OR\n" +
            "    WARRANTIES ABOUT ANY PRODUCT OR SERVICE CONTAINED THEREIN.</p>\n" +
            "    <p>We may allow access to or advertise certain third-party product or service providers (“Merchants”) from\n" +
            "    which you may purchase certain goods or services. You understand that we do not operate or control\n" +
            "    the products or services offered by Merchants. Merchants are responsible for all aspects of order\n" +
            "    processing, fulfillment, billing and customer service. We are not a party to the transactions entered into\n" +
            "    between you and Merchants.</p>\n" +
            "    <p>You agree that use of or purchase from such Merchants is AT YOUR SOLE RISK AND IS WITHOUT\n" +
            "    WARRANTIES OF ANY KIND BY US, EXPRESSED, IMPLIED OR OTHERWISE INCLUDING WARRANTIES OF\n" +
            "    TITLE, FITNESS FOR PURPOSE, MERCHANTABILITY OR NON-INFRINGEMENT. WE ARE NOT LIABLE UNDER\n" +
            "    ANY CIRCUMSTANCES FOR ANY DAMAGES ARISING FROM THE TRANSACTIONS BETWEEN YOU AND\n" +
            "    MERCHANTS OR FOR ANY INFORMATION APPEARING ON MERCHANT WEBSITES OR ANY OTHER\n" +
            "    WEBSITE LINKED TO OUR WEBSITE.</p>\n" +
            "    <p>All rules, legal documents (including privacy policies) and operating procedures of Merchants will apply\n" +
            "    to you while utilizing any Merchant websites. We are not responsible for information provided by you to\n" +
            "    by Merchants. Our relationship to Merchants is solely as independent contractors and neither party has\n" +
            "    authority to make any representations or commitments on behalf of the other.\n" +
            "    Assignment</p>\n" +
            "    <p>We may transfer or assign your information, without any notice, and without a need to\n" +
            "    receive your consent, to any third party as a result of change of control, consolidation,\n" +
            "    merger, acquisition or reorganization. You acknowledge that in the event of bankruptcy,\n" +
            "    insolvency or receivership, we may have no control over the use and transfer or your\n" +
            "    Personal Information, Updates to this policy.</p>\n" +
            "    <p>This Privacy Policy is subject to modifications. Please check the \"Last Modified\" heading\n" +
            "    at the bottom of this document to see when this Privacy Policy was last updated. Any\n" +
            "    changes to this Privacy Policy will become when we post the revised Privacy Policy on\n" +
            "    the VELRIREL site. Your use of the Site or Services, or your provision of personal\n" +
            "    information following any changes means that you accept the updated Privacy Policy.</p>\n" +
            "    <p>Last Modified: May 01, 2015.</p>";

}
