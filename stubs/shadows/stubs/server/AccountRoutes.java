// A stand-in for the app's servers: the sign-in (/account/...) and authority (/authority/...) endpoints of the local server.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.LocalServer.*;

/**
 * Sign-in as a plain stand-in that still checks what it is sent: a registered user with the right
 * password or an unexpired code gets a session; an unknown user, a wrong password and a wrong or
 * expired code are refused. The authority checks answer "not VIP" (code 5), always.
 */
final class AccountRoutes {
    private final LocalServer server;

    private AccountRoutes(LocalServer server) {
        this.server = server;
    }

    static void install(LocalServer server) {
        AccountRoutes r = new AccountRoutes(server);
        // AccountApi (phone numbers; the email screens send the email in the same fields)
        server.route("/account/get_sms_code", ex -> r.sendCode(ex, "mobile"));
        server.route("/account/signupForClient", ex -> r.register(ex, "mobile"));
        server.route("/account/resetPasswordForClient", ex -> r.resetPassword(ex, "mobile"));
        server.route("/account/login_by_code", r::loginByCode);
        server.route("/account/login_by_password", ex -> r.loginByPassword(ex, false));
        server.route("/account/chooseAccount", ex -> r.chooseAccount(ex, false));
        server.route("/account/switchAccount", ex -> r.chooseAccount(ex, true));
        server.route("/account/closeAccount", r::closeAccount);
        // IntlAccountApi (declared, not called by the app today)
        server.route("/account/sendEmailCode", ex -> r.sendCode(ex, "email"));
        server.route("/account/signupByEmailCode", ex -> r.register(ex, "email"));
        server.route("/account/resetPasswordByCode", ex -> r.resetPassword(ex, "email"));
        server.route("/account/loginByPassword", ex -> r.loginByPassword(ex, true));
        server.route("/account/sendCodeForDeregister", r::sendCodeForDeregister);
        server.route("/account/deregisterByCode", r::deregisterByCode);
        // authority: never VIP here
        server.route("/authority/get_auth_info", ex -> r.authInfo(ex, false));
        server.route("/authority/getAuthInfo", ex -> r.authInfo(ex, true));
        server.route("/authority/verifyVipForMobile/", r::verifyVip);
    }

    // ---------------------------------------------------------------- codes

    private void sendCode(HttpExchange ex, String key) throws IOException {
        Map<String, String> f = form(ex);
        String recipient = f.get(key);
        String type = f.get("type");
        if (empty(f.get("time")) || empty(f.get("sign"))) {
            reply(ex, BAD_REQUEST, null, "The request is not signed");
            return;
        }
        if (!"login".equals(type) && !"signup".equals(type) && !"reset".equals(type)) {
            reply(ex, BAD_REQUEST, null, "Unknown code type: " + type);
            return;
        }
        synchronized (server) {
            if (encrypted(f)) {
                String[] opened = open(recipient, 1);
                if (opened == null) {
                    // The number can't be read: the code goes to the encrypted address as sent.
                    issue(recipient, type);
                    reply(ex, OK, null, "The code has been sent");
                    return;
                }
                recipient = opened[0];
            }
            if (empty(recipient)) {
                reply(ex, BAD_REQUEST, null, "Enter the phone number or email");
                return;
            }
            boolean known = server.accounts.containsKey(recipient);
            if ("signup".equals(type) && known) {
                reply(ex, ALREADY_REGISTERED, null, "This account is already registered");
                return;
            }
            if (!"signup".equals(type) && !known) {
                reply(ex, UNKNOWN_USER, null, "This account is not registered");
                return;
            }
            issue(recipient, type);
        }
        reply(ex, OK, null, "The code has been sent");
    }

    private void issue(String recipient, String type) {
        Code code = new Code();
        code.value = sixDigits();
        code.type = type;
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        server.codes.put(recipient, code);
        server.lastRecipient = recipient;
    }

    /** 0 when given is the recipient's live code of this type (then it is used up), else the error code. */
    private int useCode(String recipient, String type, String given, boolean numeric) {
        Code code = server.codes.get(recipient);
        if (code == null || !code.type.equals(type) || System.currentTimeMillis() > code.expiresAt) {
            return CODE_EXPIRED;
        }
        boolean same = code.value.equals(given);
        if (!same && numeric) {
            try {
                same = Integer.parseInt(code.value) == Integer.parseInt(given);
            } catch (NumberFormatException ignored) {
            }
        }
        if (!same) return WRONG_CODE;
        server.codes.remove(recipient);
        return OK;
    }

    private static String codeMessage(int error) {
        return error == WRONG_CODE ? "The verification code is wrong" : "The verification code has expired, get a new one";
    }

    // ---------------------------------------------------------------- register, reset

    private void register(HttpExchange ex, String key) throws IOException {
        Map<String, String> f = form(ex);
        // "mobile,code,password" in one RSA block when encrypted (CollabUtil.encryptJoined)
        String[] sent = credentials(ex, f, key, "code", "password");
        if (sent == null) return;
        String login = sent[0], code = sent[1], password = sent[2];
        synchronized (server) {
            if (empty(login)) {
                reply(ex, BAD_REQUEST, null, "Enter the phone number or email");
                return;
            }
            if (empty(password)) {
                reply(ex, BAD_REQUEST, null, "Enter the password");
                return;
            }
            if (server.accounts.containsKey(login)) {
                reply(ex, ALREADY_REGISTERED, null, "This account is already registered");
                return;
            }
            int error = useCode(login, "signup", code, false);
            if (error != OK) {
                reply(ex, error, null, codeMessage(error));
                return;
            }
            server.addUser(login, password);
        }
        reply(ex, OK, null, "Registered");
    }

    private void resetPassword(HttpExchange ex, String key) throws IOException {
        Map<String, String> f = form(ex);
        String[] sent = credentials(ex, f, key, "code", "password");
        if (sent == null) return;
        String login = sent[0], code = sent[1], password = sent[2];
        synchronized (server) {
            Account account = login == null ? null : server.accounts.get(login);
            if (account == null) {
                reply(ex, UNKNOWN_USER, null, "This account is not registered");
                return;
            }
            if (empty(password)) {
                reply(ex, BAD_REQUEST, null, "Enter the password");
                return;
            }
            int error = useCode(login, "reset", code, false);
            if (error != OK) {
                reply(ex, error, null, codeMessage(error));
                return;
            }
            account.password = password;
        }
        reply(ex, OK, null, "The password has been reset");
    }

    // ---------------------------------------------------------------- login

    private void loginByPassword(HttpExchange ex, boolean team) throws IOException {
        Map<String, String> f = form(ex);
        // "account,password" in one RSA block when encrypted
        String[] sent = credentials(ex, f, "account", "password");
        if (sent == null) return;
        String login = sent[0], password = sent[1];
        boolean enc = encrypted(f);
        Map<String, Object> user;
        synchronized (server) {
            Account account = login == null ? null : server.accounts.get(login);
            if (account == null) {
                reply(ex, UNKNOWN_USER, null, "This account is not registered");
                return;
            }
            if (account.password == null || !account.password.equals(password)) {
                reply(ex, WRONG_PASSWORD, null, "The password is wrong");
                return;
            }
            boolean withEnts = "1".equals(f.get(team ? "supportTeam" : "supportEnt"));
            user = userOf(account, newSession(account, account.userId, false), withEnts, team, enc);
        }
        reply(ex, OK, user, "ok");
    }

    private void loginByCode(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        // "mobile,code" in one RSA block when encrypted
        String[] sent = credentials(ex, f, "mobile", "code");
        if (sent == null) return;
        String login = sent[0], code = sent[1];
        boolean enc = encrypted(f);
        Map<String, Object> user;
        synchronized (server) {
            Account account = login == null ? null : server.accounts.get(login);
            if (account == null) {
                reply(ex, UNKNOWN_USER, null, "This account is not registered");
                return;
            }
            int error = useCode(login, "login", code, false);
            if (error != OK) {
                reply(ex, error, null, codeMessage(error));
                return;
            }
            boolean withEnts = "1".equals(f.get("supportEnt"));
            user = userOf(account, newSession(account, account.userId, false), withEnts, false, enc);
        }
        reply(ex, OK, user, "ok");
    }

    private Session newSession(Account account, String actingId, boolean ent) {
        Session session = new Session();
        session.token = newToken();
        session.login = account.login;
        session.actingId = actingId;
        session.ent = ent;
        server.sessions.put(session.token, session);
        return session;
    }

    /** The User answer: {userToken:{userId, username, token}, stime, authorityEndTime, hasEnt, ents}. */
    private Map<String, Object> userOf(Account account, Session session, boolean withEnts, boolean team, boolean enc) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("userId", session.actingId);
        token.put("username", seal(account.login, enc));
        token.put("token", session.token);
        List<Map<String, Object>> ents = new ArrayList<>();
        if (withEnts) {
            for (Ent e : account.ents) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(team ? "teamId" : "entId", e.entId);
                m.put(team ? "teamName" : "entName", e.entName);
                m.put(team ? "memberId" : "staffId", e.staffId);
                m.put(team ? "memberName" : "staffName", e.staffName);
                m.put(team ? "memberEmail" : "staffMobile", seal(e.staffMobile, enc));
                // not paid: empty, never null (AccountFragment reads it)
                m.put("authorityEndTime", e.authorityEndTime);
                ents.add(m);
            }
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userToken", token);
        user.put("stime", String.valueOf(System.currentTimeMillis()));
        user.put("authorityEndTime", "");
        user.put(team ? "hasTeam" : "hasEnt", !ents.isEmpty());
        user.put(team ? "teams" : "ents", ents);
        return user;
    }

    // ---------------------------------------------------------------- choose, switch, close

    /**
     * chooseAccount (after a login with enterprise places) and switchAccount (from the account
     * screen): the token names the user; the chosen id must be its personal id or one of its
     * staff ids, of the kind chooseEnt says. Answers the User with a new token for the chosen id.
     */
    private void chooseAccount(HttpExchange ex, boolean isSwitch) throws IOException {
        Map<String, String> f = form(ex);
        boolean enc = encrypted(f);
        String login = first(f, "mobile", "email");
        String token = f.get("token");
        String chooseEnt = first(f, "chooseEnt", "chooseTeam");
        String chosenId = first(f, "chooseUserId", "chosenUserId");
        Map<String, Object> user;
        synchronized (server) {
            Session session = token == null ? null : server.sessions.get(token);
            if (session == null || (isSwitch && !session.actingId.equals(f.get("userId")))) {
                reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
                return;
            }
            Account account = server.accounts.get(session.login);
            if (account == null) {
                reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
                return;
            }
            if (enc) {
                // The encrypted name is compared only when it can be opened; the token names the user.
                String[] opened = open(login, 1);
                login = opened == null ? account.login : opened[0];
            }
            if (!account.login.equals(login)) {
                reply(ex, BAD_REQUEST, null, "The account does not match the login");
                return;
            }
            boolean toEnt;
            if (account.userId.equals(chosenId)) {
                toEnt = false;
            } else if (entOf(account, chosenId) != null) {
                toEnt = true;
            } else {
                reply(ex, UNKNOWN_USER, null, "No such account");
                return;
            }
            if (toEnt != "1".equals(chooseEnt)) {
                reply(ex, BAD_REQUEST, null, "The account type does not match");
                return;
            }
            boolean team = f.containsKey("chooseTeam");
            user = userOf(account, newSession(account, chosenId, toEnt), true, team, enc);
        }
        reply(ex, OK, user, "ok");
    }

    private void closeAccount(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String userId = f.get("userId");
        String username = f.get("username");
        synchronized (server) {
            Session session = sessionActingAs(userId, f.get("token"));
            if (session == null) {
                reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
                return;
            }
            Account account = server.accounts.get(session.login);
            if (encrypted(f)) {
                String[] opened = open(username, 1);
                username = opened == null ? account.login : opened[0];
            }
            if (!account.login.equals(username)) {
                reply(ex, BAD_REQUEST, null, "The account does not match the login");
                return;
            }
            if (session.ent) {
                reply(ex, BAD_REQUEST, null, "An enterprise account cannot be closed");
                return;
            }
            remove(account);
        }
        reply(ex, ACCOUNT_CLOSED, null, "Your account has been closed");
    }

    private void sendCodeForDeregister(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        synchronized (server) {
            Session session = sessionActingAs(f.get("userId"), f.get("token"));
            if (session == null) {
                reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
                return;
            }
            issue(session.login, "deregister");
        }
        reply(ex, OK, null, "The code has been sent");
    }

    private void deregisterByCode(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        synchronized (server) {
            Session session = sessionActingAs(f.get("userId"), f.get("token"));
            if (session == null) {
                reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
                return;
            }
            // code travels as an int: "012345" arrives as "12345"
            int error = useCode(session.login, "deregister", f.get("code"), true);
            if (error != OK) {
                reply(ex, error, null, codeMessage(error));
                return;
            }
            remove(server.accounts.get(session.login));
        }
        reply(ex, ACCOUNT_CLOSED, null, "Your account has been closed");
    }

    private void remove(Account account) {
        server.accounts.remove(account.login);
        server.codes.remove(account.login);
        for (Iterator<Session> it = server.sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().login.equals(account.login)) it.remove();
        }
    }

    // ---------------------------------------------------------------- authority

    /** get_auth_info: a known id is answered "not VIP" (5); an unknown one "log in again" (3). */
    private void authInfo(HttpExchange ex, boolean team) throws IOException {
        Map<String, String> f = form(ex);
        String userId = f.get("userId");
        boolean known;
        synchronized (server) {
            known = team ? sessionActingAs(userId, f.get("token")) != null : accountOfId(userId) != null;
        }
        if (!known) {
            reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
        } else {
            reply(ex, NOT_VIP, null, "1".equals(first(f, "isEnt", "isTeam"))
                    ? "The enterprise membership has expired" : "You are not a VIP member");
        }
    }

    /** verifyVipForMobile: a live session is answered "not VIP" (5); otherwise "log in again" (3). */
    private void verifyVip(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        boolean valid;
        synchronized (server) {
            valid = sessionActingAs(f.get("userId"), f.get("token")) != null;
        }
        if (!valid) {
            reply(ex, SESSION_INVALID, null, "The login has expired, log in again");
        } else {
            reply(ex, NOT_VIP, null, "1".equals(first(f, "isEnt", "isTeam"))
                    ? "The enterprise membership has expired" : "You are not a VIP member");
        }
    }

    // ---------------------------------------------------------------- helpers

    private Session sessionActingAs(String userId, String token) {
        Session session = token == null ? null : server.sessions.get(token);
        if (session == null || !session.actingId.equals(userId)) return null;
        return server.accounts.containsKey(session.login) ? session : null;
    }

    private Account accountOfId(String id) {
        if (id == null) return null;
        for (Account a : server.accounts.values()) {
            if (a.userId.equals(id) || entOf(a, id) != null) return a;
        }
        return null;
    }

    private static Ent entOf(Account account, String staffId) {
        for (Ent e : account.ents) if (e.staffId.equals(staffId)) return e;
        return null;
    }

    private static boolean encrypted(Map<String, String> f) {
        return "1".equals(f.get("encrypted"));
    }

    /** A signed request's fields as sent, or opened from the one RSA block of the first when encrypted; null once refused. */
    private String[] credentials(HttpExchange ex, Map<String, String> f, String... keys) throws IOException {
        if (empty(f.get("time")) || empty(f.get("sign"))) {
            reply(ex, BAD_REQUEST, null, "The request is not signed");
            return null;
        }
        if (!encrypted(f)) {
            String[] sent = new String[keys.length];
            for (int i = 0; i < keys.length; i++) sent[i] = f.get(keys[i]);
            return sent;
        }
        String[] opened = open(f.get(keys[0]), keys.length);
        if (opened == null) reply(ex, BAD_REQUEST, null, "The encrypted credentials can't be opened");
        return opened;
    }

    /** The fields of an encrypted block, or null when it can't be opened. */
    private String[] open(String sealed, int parts) {
        if (empty(sealed)) return null;
        String plain;
        try {
            plain = server.cipher.open(sealed);
        } catch (RuntimeException e) {
            return null;
        }
        if (plain == null) return null;
        String[] fields = plain.split(",", parts);
        return fields.length == parts ? fields : null;
    }

    /** With encrypted=1 the app opens username/mobile/staffMobile of the answer; seal them. */
    private String seal(String value, boolean enc) {
        return enc && value != null ? server.cipher.seal(value) : value;
    }

    private static String first(Map<String, String> f, String a, String b) {
        return f.containsKey(a) ? f.get(a) : f.get(b);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
