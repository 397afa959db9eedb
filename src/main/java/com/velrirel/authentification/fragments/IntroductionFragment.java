/*
 * Shows a fixed introductory text about the organization and its app. The text lives as an HTML
 * string in a field, and onCreateView turns it with Html.fromHtml into styled text for the content
 * TextView. Each time the view is created it also posts a BarState with true and the introduction
 * title, so the event's subscribers can update the bar. Apart from the title and the layout,
 * nothing is loaded from resources or the network, so changing the text means editing the string
 * literal.
 */
package com.velrirel.authentification.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.messages.BarState;

import de.greenrobot.event.EventBus;

public class IntroductionFragment extends Fragment {

    /**
     * Written as HTML because Html.fromHtml turns tags such as h3, b, i and br into styling and
     * line breaks. The literal newline characters between segments are ordinary whitespace there
     * and get collapsed, so paragraph breaks come from the p and br tags, not from the newlines.
     * Both br and br/ forms appear and are read the same way. Quotes inside the text are escaped
     * with backslashes for Java, not for HTML, and apostrophes need no escaping.
     */
    private String content = "<h3>What Is VELRIREL?</h3>\n" +
            "<p/>\n" +
            "<i>Below is a brief description of VELRIREL as well as the goals in which VELRIREL hopes to accomplish with its website and mobile phone application.</i>\n" +
            "<p/>\n" +
            "VELRIREL is a nonprofit organization that advocates the fair treatment of livery drivers, in its beginnings concentrating on those operating within New York City. Our goal is to create a formidable membership base that will enable drivers to have collective representation. In addition, VELRIREL will provide its members with benefits that will consist of discounts on products and services relating to work in the livery industry.  Our main goal is to help you save your hard-earned money. Your active participation in our efforts will ensure a greater amount of savings.\n" +
            "<p/>\n" +
            "<b>The VELRIREL Mobile Phone App</b><br/>\n" +
            "Think of the VELRIREL app as your personal assistant for all your driving business needs. VELRIREL keeps track of the non-driving aspects that are essential to your work, including: alerting you of upcoming inspections and renewals, industry updates and new regulations, special membership offers, and any unpaid camera or parking violations. \n" +
            "<p/>\n" +
            "The VELRIREL app saves you time and money! \n" +
            "<p/>\n" +
            "<b>Membership Benefits </b><br/>\n" +
            "VELRIREL offers group benefits to you and your family. These benefits come in many forms such as:  discounted medical, legal, and financial plans and programs. As a VELRIREL subscriber, members are free to make their own business decisions; choosing to either accept or reject the many recommendations VELRIREL has to offer. \n" +
            "<p/>\n" +
            "Imagine earning bonus membership credits for your insurance expenses while getting the lowest available premium rate, being represented in TLC or DMV courts at a discounted rate or even free of charge, or using your bonus membership points as payment. Now, imagine someone else going to the DMV or TLC to stand in line on your behalf while you are able to continue working and providing for you and your family. \n" +
            "<p/>\n" +
            "At the very least, VELRIREL can recommend the best practices and courses of action concerning industry issues in your particular situation. VELRIREL will make you aware of the options available to you.\n" +
            "<p/>\n" +
            "At VELRIREL, honesty and integrity are at the heart of our business policies for one simple reason - they lead to trust and loyalty. Both are hard to earn, but easily lost. Our promise is to be upfront and honest. We will tell you, ahead of time, what we can and cannot do for you.\n" +
            "<p/>\n" +
            "<p/>\n" +
            "<p/>\n" +
            "<b>A Word from the Founder of VELRIREL </b><br>\n" +
            "<p/>\n" +
            "I started out in the early 80's as a NYC cab driver. Anyone familiar with the television sitcom \"Taxi,\" and the industry around the time Taxi was telecast, may remember how simple and pleasant the taxi driving profession was back then compared to what it has become today. \n" +
            "<p/>\n" +
            "A few years later, after the invention of black cars, I bought a franchise and became a limo driver. I experienced the full extent of corruption in this newly developed industry during my time as an owner/operator. I witnessed the exploitation of drivers like you and me by both the city and the private sector. Later, I went on to become a dispatcher, base owner, insurance specialist, financial advisor, and now - an industry adviser. \n" +
            "<p/>\n" +
            "In the 30+ years I have spent in the NYC TLC industry, it has bothered me a great deal to see many of you being misinformed by some of these so-called \"professionals,\" and, at times, by other drivers who mean well but are misinformed. I have seen drivers like you misled and taken advantage of, losing substantial amounts of time and money. For these reasons, I organized a group of honest and experienced industry advisors who are often donating their time and knowledge for your benefit. We cannot always provide you with professional counsel; however, we can, and we will, make recommendations based on our combined experience and expertise.  \n" +
            "<p/>\n" +
            "All of our recommendations and services are free.\n" +
            "<p/>\n" +
            "VELRIREL is a nonprofit entity, but like any organization, it will have expenses. In order to continue our work and keep our integrity, we will ask our members for an occasional nominal donation. We will also host annual fund raising drives that will allow us to provide these invaluable services. \n" +
            "<p/>\n" +
            "On our VELRIREL mobile application and website, you will find numerous useful, free links to various city and state agencies. These links will help you perform searches, obtain records, gain access to various industry regulation updates, new and renewal applications, forms and other information. \n" +
            "<p/>\n" +
            "VELRIREL members will learn workable ways to save thousands of dollars on annual expenses like insurance, vehicle maintenance, licensing and legal fees. Such vital knowledge can save you time that can be better spent working to support your family. \n" +
            "<p/>\n" +
            "In the event that we are not qualified to (or we are unable to) assist you, we will do our best to refer you to a third party to help you with your particular problem. In such cases, we will negotiate a competitive rate for the necessary services of the professionals we refer to you. We may also be able to negotiate a deal with some third party professionals that will allow you to use some of your membership bonus points for, at least, part of your payment. \n" +
            "<p/>\n" +
            "In most cases, we are able to suggest reasonable solutions and best courses of action based on previous experiences. VELRIREL empowers its members, giving them the power to choose whether or not they would like to follow our recommendations.\n" +
            "<p/>\n" +
            "I strongly urge you to try VELRIREL. Learn the benefits our members experience, try us for yourself, and then recommend us to your friends. They, too, can save more of their hard earned money and enjoy the benefits of VELRIREL membership.\n" +
            "<p/>";
    /**
     * Runs each time the fragment's view is built, including when it comes back from the back
     * stack, so the bar event is posted again then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first BarState argument is true here, as on the guest screen, and false on the login
        // screen.
        EventBus.getDefault().post(new BarState(true,  getResources().getString(R.string.introductionTitle)));
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        ((TextView)view.findViewById(R.id.content)).setText(Html.fromHtml(content));
        // The returned view already holds the parsed text; no later lifecycle step changes it.
        return view;
    }
}
