/*
 * Wraps calls to the app's server. Each public method names an HTTP method and a path relative to
 * the serverUrl string resource, lists form parameters as name-value pairs, and supplies a Reply
 * that parses the bytes and posts an EventBus event. request runs send on a fresh thread and hands
 * the outcome back through a main-looper Handler, so each Reply and every post it makes run on the
 * main thread. Authenticated calls read the token from the stored Session at the moment of the
 * call. Error bodies are left to the parsers, or to success, which falls back to
 * ParserAbstractClass.
 */
package com.velrirel.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrirel.R;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.model.Alerts;
import com.velrirel.main.model.Notification;
import com.velrirel.main.model.ProfileInfo;
import com.velrirel.main.model.VehicleInfo;
import com.velrirel.messages.NotificationsCountLoaded;
import com.velrirel.messages.NotificationsLoaded;
import com.velrirel.messages.PaswordChanged;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.authentification.LoginResult;
import com.velrirel.messages.authentification.PerformForgotPasswordConfirm;
import com.velrirel.messages.authentification.RegistrationResult;
import com.velrirel.messages.main.EmailInviteResult;
import com.velrirel.messages.main.ForceUpdateNotifications;
import com.velrirel.messages.main.LoadAlertsResult;
import com.velrirel.messages.main.LoadVehicleInfo;
import com.velrirel.messages.main.ProfileInfoResult;
import com.velrirel.messages.main.QuestionListLoaded;
import com.velrirel.messages.main.ReflinkLoaded;
import com.velrirel.messages.main.SubjectListLoaded;
import com.velrirel.messages.main.UpdateProfileResult;
import com.velrirel.messages.main.UpdateVehicleResult;
import com.velrirel.network.parsers.ChangePasswordParser;
import com.velrirel.network.parsers.LoadAlertsParser;
import com.velrirel.network.parsers.LoadProfileDataParser;
import com.velrirel.network.parsers.LoadQuestionParser;
import com.velrirel.network.parsers.LoadRefLinkParser;
import com.velrirel.network.parsers.LoadSubjectsParser;
import com.velrirel.network.parsers.LoadVehicleInfoParser;
import com.velrirel.network.parsers.LoginParser;
import com.velrirel.network.parsers.NotificationParser;
import com.velrirel.network.parsers.ParserAbstractClass;
import com.velrirel.network.parsers.RegistrationParser;
import com.velrirel.network.parsers.SendInviteParser;
import com.velrirel.network.parsers.UpdateProfileDataParser;
import com.velrirel.network.parsers.UpdateVehicleParser;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls of the app's server, one method each. Each request runs on its own thread; its reply is
 * parsed and its event posted on the main thread.
 */
public class NetworkManager {

    /**
     * Callback for one response body; request calls it on the main thread only when send returned
     * without an IOException.
     */
    private interface Reply {
        void onReply(byte[] data);
    }

    public void doLoginRequest(String login, String pass, final Context context) {
        request(context, "POST", "login", new Reply() {
            @Override
            public void onReply(byte[] data) {
                // A null session from LoginParser becomes RESULT_FAILED. Either way exactly one
                // LoginResult is posted, and this method does not store the session itself.
                Session session = new LoginParser().parse(data, context);
                EventBus.getDefault().post(session != null ? new LoginResult(LoginResult.RESULT_OK, session) : new LoginResult(LoginResult.RESULT_FAILED, null));
            }
        }, "username", login, "password", pass);
    }

    public void register(String username, String email, String password, final Context context) {
        request(context, "POST", "register", new Reply() {
            @Override
            public void onReply(byte[] data) {
                Session session = new RegistrationParser().parse(data, context);
                if (session != null) {
                    // Stored before RegistrationResult is posted, so a screen started on that
                    // event already finds the session through SessionManager. A null session posts
                    // nothing from here.
                    SessionManager.putSession(session, context);
                    EventBus.getDefault().post(new RegistrationResult(RegistrationResult.RESULT_OK));
                }
            }
        }, "username", username, "email", email, "password", password);
    }

    public void forgotPassword(String email, final Context context) {
        request(context, "POST", "forgot_password", new Reply() {
            @Override
            public void onReply(byte[] data) {
                // Only {"success":1} confirms. {"success":0} posts nothing, and any other body
                // goes to ParserAbstractClass through success.
                if (success(data, context))
                    EventBus.getDefault().post(new PerformForgotPasswordConfirm());
            }
        }, "email", email);
    }

    /**
     * token(context) runs here on the caller's thread, before the request thread starts, so the
     * session may be cleared right after this returns and the token is still sent.
     */
    public void logOut(Context context) {
        // The caller clears the session right away; the reply is not read.
        request(context, "POST", "logout", new Reply() {
            @Override
            public void onReply(byte[] data) {
            }
        }, "token", token(context));
    }

    public void changePassword(String oldPassword, String newPassword, final Context context) {
        request(context, "POST", "change_password", new Reply() {
            @Override
            public void onReply(byte[] data) {
                if (new ChangePasswordParser().parse(data, context))
                    EventBus.getDefault().post(new PaswordChanged());
            }
        }, "token", token(context), "old_password", oldPassword, "new_password", newPassword);
    }

    public void loadAlertsState(final Context context) {
        request(context, "GET", "alerts", new Reply() {
            @Override
            public void onReply(byte[] data) {
                Alerts alerts = new LoadAlertsParser().parse(data, context);
                if (alerts != null)
                    EventBus.getDefault().post(new LoadAlertsResult(alerts));
            }
        }, "token", token(context));
    }

    public void setAlertsState(final Context context, Alerts alerts) {
        // Each flag is sent as "1" or "0". The reply matters only for its error handling, and no
        // event confirms the save.
        request(context, "POST", "alerts", new Reply() {
            @Override
            public void onReply(byte[] data) {
                success(data, context);
            }
        }, "token", token(context), "individual", alerts.getIndividual() ? "1" : "0", "membership", alerts.getMembership() ? "1" : "0");
    }

    public void loadSubjects(final Context context) {
        // No parameters, so send uses the bare address with no query string and no token.
        request(context, "GET", "subjects", new Reply() {
            @Override
            public void onReply(byte[] data) {
                List subjects = new LoadSubjectsParser().parse(data, context);
                if (subjects != null)
                    EventBus.getDefault().post(new SubjectListLoaded(subjects));
            }
        });
    }

    public void loadQuestions(int subjectId, final Context context) {
        // As a GET, the subject id travels in the query string: subjectId 7 gives the address
        // serverUrl + questions?subject_id=7.
        request(context, "GET", "questions", new Reply() {
            @Override
            public void onReply(byte[] data) {
                List questions = new LoadQuestionParser().parse(data, context);
                if (questions != null)
                    EventBus.getDefault().post(new QuestionListLoaded(questions));
            }
        }, "subject_id", String.valueOf(subjectId));
    }

    public void sendNewQuestion(int subjectId, String question, String email, Context context) {
        // Guest variant: the email identifies the asker in place of a token, so no stored session
        // is needed.
        request(context, "POST", "question", questionSent(context), "subject_id", String.valueOf(subjectId), "question", question, "email", email);
    }

    public void sendRegNewQuestion(int subjectId, String question, Context context) {
        // Signed-in variant: sends the token in place of an email. Both variants share
        // questionSent's reply.
        request(context, "POST", "question", questionSent(context), "token", token(context), "subject_id", String.valueOf(subjectId), "question", question);
    }

    public void loadNotifications(final Context context) {
        request(context, "GET", "notifications", new Reply() {
            @Override
            public void onReply(byte[] data) {
                List notifications = new NotificationParser().parse(data, context);
                if (notifications != null)
                    EventBus.getDefault().post(new NotificationsLoaded(notifications));
            }
        }, "token", token(context));
    }

    /**
     * Fetches the same list as loadNotifications but posts NotificationsCountLoaded, so the badge
     * count and the list view can be refreshed separately.
     */
    public void loadNotificationsCount(final Context context) {
        request(context, "GET", "notifications", new Reply() {
            @Override
            public void onReply(byte[] data) {
                List notifications = new NotificationParser().parse(data, context);
                if (notifications != null)
                    EventBus.getDefault().post(new NotificationsCountLoaded(notifications));
            }
        }, "token", token(context));
    }

    public void changeStatusNotification(final Context context, final Notification notification) {
        request(context, "POST", "notification_read", new Reply() {
            @Override
            public void onReply(byte[] data) {
                // The local Notification is marked read only after the server confirms, and
                // ForceUpdateNotifications then asks listeners to refresh.
                if (success(data, context)) {
                    notification.read();
                    EventBus.getDefault().post(new ForceUpdateNotifications());
                }
            }
        }, "token", token(context), "sid", String.valueOf(notification.getId()));
    }

    public void removeNotification(final Context context, Notification notification) {
        request(context, "POST", "notification_delete", new Reply() {
            @Override
            public void onReply(byte[] data) {
                // Only failures surface, through success's error handling; a confirmed delete
                // posts nothing.
                success(data, context);
            }
        }, "token", token(context), "sid", String.valueOf(notification.getId()));
    }

    public void loadProfileInfo(final Context context) {
        request(context, "GET", "profile", new Reply() {
            @Override
            public void onReply(byte[] data) {
                ProfileInfo profile = new LoadProfileDataParser().parse(data, context);
                if (profile != null)
                    EventBus.getDefault().post(new ProfileInfoResult(profile));
            }
        }, "token", token(context));
    }

    /**
     * Date fields go through ProfileInfo.revertDate before sending, and all the listed fields are
     * sent on each update, not only the changed ones.
     */
    public void updateProfileInfo(final Context context, ProfileInfo p) {
        request(context, "POST", "profile", new Reply() {
            @Override
            public void onReply(byte[] data) {
                // A null result from the parser posts nothing; true and false map to SUCCESS and
                // FAILED.
                Boolean result = new UpdateProfileDataParser().parse(data, context);
                if (result != null)
                    EventBus.getDefault().post(new UpdateProfileResult(result ? UpdateProfileResult.SUCCESS : UpdateProfileResult.FAILED));
            }
        }, "token", token(context), "first_name", p.getFirstName(), "middle_name", p.getMiddleName(),
                "last_name", p.getLastName(), "building_number", p.getBuildingNumber(), "street_name", p.getStreetName(),
                "state", p.getState(), "zip_code", p.getZipCode(), "social_security", p.getSocialSecurity(),
                "dob", p.revertDate(p.getDob()), "email", p.getEmail(), "drivers_license", p.getDriverLicense(),
                "license_state", p.getStateLicense(), "license_expiration", p.revertDate(p.getExpirationDateState()),
                "tlc_license", p.getTlcLicense(), "tlc_expiration", p.revertDate(p.getExpirationTLCLicense()),
                "course_expiration", p.revertDate(p.getDefExpiration()), "tlc_permit", p.getTlcPermit(),
                "permit_expiration", p.revertDate(p.getTlcPermitExpiration()), "cell_phone", p.getCellPhone(),
                "username", p.getUsername());
    }

    public void loadVehicleInfo(final Context context) {
        request(context, "GET", "vehicle", new Reply() {
            @Override
            public void onReply(byte[] data) {
                VehicleInfo vehicle = new LoadVehicleInfoParser().parse(data, context);
                if (vehicle != null)
                    EventBus.getDefault().post(new LoadVehicleInfo(vehicle));
            }
        }, "token", token(context));
    }

    /**
     * Mirrors updateProfileInfo for the vehicle: date fields pass through VehicleInfo.revertDate,
     * and a null parser result posts nothing.
     */
    public void updateVehicleInfoHttpPost(VehicleInfo v, final Context context) {
        request(context, "POST", "vehicle", new Reply() {
            @Override
            public void onReply(byte[] data) {
                Boolean result = new UpdateVehicleParser().parse(data, context);
                if (result != null)
                    EventBus.getDefault().post(new UpdateVehicleResult(result ? UpdateVehicleResult.SUCCESS : UpdateVehicleResult.FAILED));
            }
        }, "token", token(context), "vehicle_vin", v.getVin(), "vehicle_year", v.getYear(), "vehicle_make", v.getMake(),
                "vehicle_model", v.getModel(), "plate_number", v.getPlateNumber(), "vehicle_state", v.getState(),
                "registration_expiration", v.revertDate(v.getRegistrationExpiration()),
                "inspection_expiration", v.revertDate(v.getInspectionExpiration()), "insurance_policy", v.getInsurancePolicy(),
                "vehicle_expiration", v.revertDate(v.getExpirationDate()), "base_name", v.getBaseName(),
                "base_number", v.getBaseNumber(), "base_address", v.getBaseAddress());
    }

    public void sendInvite(String email, final Context context) {
        request(context, "POST", "invite", new Reply() {
            @Override
            public void onReply(byte[] data) {
                // Posted for every reply that arrives and carries the parser's result, so
                // InviteByEmailFragment gets an outcome unless the server is unreachable.
                EventBus.getDefault().post(new EmailInviteResult(new SendInviteParser().parse(data, context)));
            }
        }, "token", token(context), "email", email);
    }

    public void loadRefLink(final Context context) {
        request(context, "GET", "reflink", new Reply() {
            @Override
            public void onReply(byte[] data) {
                String link = new LoadRefLinkParser().parse(data, context);
                if (link != null)
                    EventBus.getDefault().post(new ReflinkLoaded(link));
            }
        }, "token", token(context));
    }

    /**
     * One Reply shared by both question methods. A confirmed send becomes a CONSULTING alert;
     * other replies go through success's error handling.
     */
    private Reply questionSent(final Context context) {
        return new Reply() {
            @Override
            public void onReply(byte[] data) {
                if (success(data, context))
                    EventBus.getDefault().post(new PerformAlertDialog("Your question was sent.", "CONSULTING"));
            }
        };
    }

    /**
     * Needs a stored session, because the Session from SessionManager is used directly. It runs on
     * the caller's thread while the arguments of request are evaluated.
     */
    private static String token(Context context) {
        return SessionManager.getSession(context).getToken();
    }

    /**
     * True on {"success":1}; an error reply goes to ParserAbstractClass, which posts the alert or
     * LogOut.
     */
    private static boolean success(byte[] data, Context context) {
        try {
            // Example: {"success":0} gives false with nothing posted. A body without a success
            // key, or one that is not JSON, throws JSONException and is handed to the parser.
            return new JSONObject(new String(data)).getInt("success") == 1;
        } catch (JSONException e) {
            // An empty anonymous subclass, created only to run ParserAbstractClass's shared
            // handling of the error body.
            new ParserAbstractClass<Void>() {
            }.parse(data, context);
            return false;
        }
    }

    /**
     * Sends params (name, value pairs) to the server on a new thread and hands the reply's bytes
     * to reply on the main thread; an unreachable server posts an alert instead.
     */
    private void request(Context context, final String method, final String path, final Reply reply, final String... params) {
        // Built on the caller's thread, where the Context is used; the thread below sees only the
        // finished string.
        final String address = context.getString(R.string.serverUrl) + path;
        // One new thread per call, with no pool or cancellation, so replies may arrive in a
        // different order from the calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result holds either the reply or the alert, and it is posted once below.
                Runnable result;
                try {
                    final byte[] data = send(method, address, params);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            reply.onReply(data);
                        }
                    };
                } catch (IOException e) {
                    // Only IOException is caught here; the stack trace is printed and the user
                    // sees a generic alert.
                    e.printStackTrace();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new PerformAlertDialog("The server cannot be reached. Please try again later.", "Failed"));
                        }
                    };
                }
                // A Handler on the main looper moves the result to the main thread, where Reply
                // code and EventBus subscribers can touch views.
                new Handler(Looper.getMainLooper()).post(result);
            }
        }).start();
    }

    private static byte[] send(String method, String address, String[] params) throws IOException {
        StringBuilder query = new StringBuilder();
        // Pairs become name=value joined by &, and only the values are URL-encoded: token "a b"
        // and sid "5" give token=a+b&sid=5. params must have an even length, or params[i + 1] goes
        // out of bounds.
        for (int i = 0; i < params.length; i += 2)
            query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        // Compared exactly, so only the string "POST" writes a body; any other method is treated
        // like GET.
        boolean post = method.equals("POST");
        // POST keeps the bare address and sends the query as the body. Any other method appends
        // ?query unless there are no parameters, so loadSubjects gets no trailing question mark.
        HttpURLConnection connection = (HttpURLConnection) new URL(post || params.length == 0 ? address : address + "?" + query).openConnection();
        try {
            connection.setRequestMethod(method);
            if (post) {
                // setDoOutput must be set before getOutputStream for the form body to be sent.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // The server answers errors with status 200 and an error body as well.
            InputStream in = connection.getInputStream();
            // A status of 400 or more makes getInputStream throw IOException, which request turns
            // into the unreachable-server alert. The body is read whole into memory, 4096 bytes at
            // a time, until read returns -1.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            in.close();
            return bytes.toByteArray();
        } finally {
            // Runs on success and on IOException alike, releasing the connection before the bytes
            // or the exception leave send.
            connection.disconnect();
        }
    }
}
