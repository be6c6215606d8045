// Stand-in: part of the replacement of the app's backend for local runs and tests.
package com.galmera.jiakao.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** In-memory state of the replacement server, seeded from the data files (class path /server/). */
public class Store {

    private final List<JsonObject> logs = new ArrayList<>();
    private final JsonObject version;
    private final JsonArray banners;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> sites = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> refunds = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<Integer, Set<Integer>> readNotices = new HashMap<>();
    private final List<JsonObject> partners = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final List<JsonObject> entries = new ArrayList<>();
    private final List<JsonObject> curriculums = new ArrayList<>();
    private final List<JsonObject> signups = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> chapters = new ArrayList<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private final List<JsonObject> deletedQuestions = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> scores = new ArrayList<>();
    private final List<JsonObject> fractions = new ArrayList<>();

    public Store() {
        version = load("version.json").getAsJsonObject();
        banners = load("banners.json").getAsJsonArray();
        for (JsonElement user : load("users.json").getAsJsonArray()) {
            users.add(user.getAsJsonObject());
        }
        for (JsonElement comment : load("comments.json").getAsJsonArray()) {
            comments.add(comment.getAsJsonObject());
        }
        for (JsonElement site : load("sites.json").getAsJsonArray()) {
            sites.add(site.getAsJsonObject());
        }
        for (JsonElement notice : load("notices.json").getAsJsonArray()) {
            notices.add(notice.getAsJsonObject());
        }
        for (JsonElement partner : load("partners.json").getAsJsonArray()) {
            partners.add(partner.getAsJsonObject());
        }
        for (JsonElement entry : load("entries.json").getAsJsonArray()) {
            entries.add(entry.getAsJsonObject());
        }
        for (JsonElement curriculum : load("curriculums.json").getAsJsonArray()) {
            curriculums.add(curriculum.getAsJsonObject());
        }
        for (JsonElement question : load("questions.json").getAsJsonArray()) {
            questions.add(question.getAsJsonObject());
        }
        for (JsonElement chapter : load("chapters.json").getAsJsonArray()) {
            chapters.add(chapter.getAsJsonObject());
        }
        for (JsonElement video : load("videos.json").getAsJsonArray()) {
            videos.add(video.getAsJsonObject());
        }
        for (JsonElement article : load("articles.json").getAsJsonArray()) {
            articles.add(article.getAsJsonObject());
        }
    }

    /** Reads a data file; Gson reads it leniently, so the files may start with a // comment. */
    static JsonElement load(String name) {
        InputStream in = Store.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new IllegalStateException("missing data file /server/" + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a data file, e.g. files/banner1.png; null when there is none. */
    static byte[] file(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the request map of one addlog call. */
    public synchronized void addLog(JsonObject entry) {
        logs.add(entry.deepCopy());
    }

    /** The stored addlog requests, oldest first. */
    public synchronized List<JsonObject> logs() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject entry : logs) {
            copy.add(entry.deepCopy());
        }
        return copy;
    }

    /** The version info of data/version.json; updateUrl still holds the {baseUrl} placeholder. */
    public synchronized JsonObject version() {
        return version.deepCopy();
    }

    /** The images of data/banners.json; url still holds the {baseUrl} placeholder. */
    public synchronized JsonArray banners() {
        return banners.deepCopy();
    }

    // ---- users

    /** The stored user of a phone number (with its password), or null. */
    public synchronized JsonObject findUser(String phone) {
        JsonObject user = userOf("phone", phone);
        return user == null ? null : user.deepCopy();
    }

    /** The user whose token this is, or null. */
    public synchronized JsonObject userByToken(String token) {
        JsonObject user = token == null ? null : userOf("token", token);
        return user == null ? null : user.deepCopy();
    }

    /** Makes and keeps a new 6-digit code for the phone number. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone number, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Adds a user (no token until it logs in); its name is the phone number. */
    public synchronized JsonObject addUser(String phone, String password) {
        int id = 0;
        for (JsonObject user : users) {
            id = Math.max(id, user.get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("name", phone);
        user.addProperty("picture", "");
        user.addProperty("sex", 1);
        user.addProperty("subject", 1);
        user.addProperty("type", 0);
        user.addProperty("agentType", 0);
        user.addProperty("address", "");
        user.addProperty("code", "");
        user.addProperty("earnings", 0);
        user.addProperty("form", "");
        user.addProperty("loginIp", "");
        users.add(user);
        return user.deepCopy();
    }

    /** Gives the user of the phone number a fresh token (the old one stops working). */
    public synchronized JsonObject login(String phone) {
        JsonObject user = userOf("phone", phone);
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return user.deepCopy();
    }

    /** Sets the given fields on the stored user (name, sex, picture, type ...); null when none has the id. */
    public synchronized JsonObject updateUser(int id, JsonObject fields) {
        JsonObject user = userOf(id);
        if (user == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            user.add(field.getKey(), field.getValue().deepCopy());
        }
        return user.deepCopy();
    }

    /** Removes the user (account deletion); false when none has the id. */
    public synchronized boolean deleteUser(int id) {
        return users.removeIf(user -> user.get("id").getAsInt() == id);
    }

    /** Notes that the phone number passed verifySms, which allows one password change. */
    public synchronized void markVerified(String phone) {
        verifiedPhones.add(phone);
    }

    /** Whether the phone number passed verifySms since its last password change; uses that up. */
    public synchronized boolean takeVerified(String phone) {
        return verifiedPhones.remove(phone);
    }

    /** The users whose referrer is this phone number, the latest sign-up first. */
    public synchronized List<JsonObject> referredUsers(String phone) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject user : users) {
            if (user.has("referrer") && user.get("referrer").getAsString().equals(phone)) {
                answer.add(user.deepCopy());
            }
        }
        answer.sort((a, b) -> Long.compare(time(b), time(a)));
        return answer;
    }

    private static long time(JsonObject user) {
        return user.has("date") ? user.get("date").getAsLong() : 0;
    }

    private JsonObject userOf(String key, String value) {
        for (JsonObject user : users) {
            if (user.has(key) && !user.get(key).isJsonNull() && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userOf(int id) {
        for (JsonObject user : users) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    // ---- comments

    /**
     * The comments of a relevance and course, newest first, as the app reads them: name, picture and token
     * of the author, praise = likes, types "1" when viewerId (may be null) liked it, replies oldest first.
     */
    public synchronized List<JsonObject> comments(String relevanceId, String course, Integer viewerId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (!comment.get("relevanceId").getAsString().equals(relevanceId)
                    || !comment.get("course").getAsString().equals(course)) {
                continue;
            }
            JsonObject author = userOf(comment.get("userId").getAsInt());
            JsonArray likes = comment.getAsJsonArray("likes");
            JsonObject item = new JsonObject();
            item.addProperty("id", comment.get("id").getAsInt());
            item.add("name", author.get("name"));
            item.add("picture", author.get("picture"));
            item.add("content", comment.get("content"));
            item.add("token", author.get("token"));
            item.addProperty("praise", likes.size());
            item.addProperty("types", viewerId != null && likes.contains(new JsonPrimitive(viewerId)) ? "1" : "0");
            JsonArray replies = new JsonArray();
            for (JsonElement element : comment.getAsJsonArray("list")) {
                JsonObject reply = element.getAsJsonObject();
                JsonObject from = userOf(reply.get("userId").getAsInt());
                JsonObject to = userOf(reply.get("toUserId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("name", from.get("name"));
                row.add("userName", to.get("name"));
                row.add("content", reply.get("content"));
                row.add("token", from.get("token"));
                replies.add(row);
            }
            item.add("list", replies);
            answer.add(item);
        }
        Collections.reverse(answer);
        return answer;
    }

    /** Adds a comment of the user; returns its id. */
    public synchronized int addComment(int userId, String relevanceId, String course, String content) {
        int id = comments.isEmpty() ? 1 : comments.get(comments.size() - 1).get("id").getAsInt() + 1;
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("relevanceId", relevanceId);
        comment.addProperty("course", course);
        comment.addProperty("userId", userId);
        comment.addProperty("content", content);
        comment.add("likes", new JsonArray());
        comment.add("list", new JsonArray());
        comments.add(comment);
        return id;
    }

    /** Adds a reply of userId to toUserId under a comment; false when there is no such comment. */
    public synchronized boolean addReply(int commentId, int userId, int toUserId, String content) {
        JsonObject comment = comment(commentId);
        if (comment == null) {
            return false;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        reply.addProperty("toUserId", toUserId);
        reply.addProperty("content", content);
        comment.getAsJsonArray("list").add(reply);
        return true;
    }

    /** Likes the comment for the user, or takes the like back; false when there is no such comment. */
    public synchronized boolean toggleLike(int commentId, int userId) {
        JsonObject comment = comment(commentId);
        if (comment == null) {
            return false;
        }
        JsonArray likes = comment.getAsJsonArray("likes");
        if (!likes.remove(new JsonPrimitive(userId))) {
            likes.add(userId);
        }
        return true;
    }

    private JsonObject comment(int id) {
        for (JsonObject comment : comments) {
            if (comment.get("id").getAsInt() == id) {
                return comment;
            }
        }
        return null;
    }

    // ---- training-site addresses

    /** The addresses of a relevance, in the order they were added. */
    public synchronized List<JsonObject> sites(String relevance) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject site : sites) {
            if (site.get("relevance").getAsString().equals(relevance)) {
                answer.add(site.deepCopy());
            }
        }
        return answer;
    }

    /** Adds an address (fields as in data/sites.json, relevance included); returns its new id. */
    public synchronized int addSite(JsonObject site) {
        int id = 0;
        for (JsonObject each : sites) {
            id = Math.max(id, each.get("id").getAsInt());
        }
        JsonObject copy = site.deepCopy();
        copy.addProperty("id", id + 1);
        sites.add(copy);
        return id + 1;
    }

    /** Removes an address; false when there is none of that id. */
    public synchronized boolean deleteSite(int id) {
        return sites.removeIf(site -> site.get("id").getAsInt() == id);
    }

    // ---- feedback

    /** Stores one userFeedback request (content, headline, contactWay, image, userId when logged in). */
    public synchronized void addFeedback(JsonObject feedback) {
        feedbacks.add(feedback.deepCopy());
    }

    /** The stored feedback, oldest first. */
    public synchronized List<JsonObject> feedbacks() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject feedback : feedbacks) {
            copy.add(feedback.deepCopy());
        }
        return copy;
    }

    // ---- notices

    /** The notices of the user (its own and those for every user), newest first: {id, message, type, dates}. */
    public synchronized List<JsonObject> notices(int userId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject notice : notices) {
            if (!notice.has("userId") || notice.get("userId").getAsInt() == userId) {
                JsonObject row = new JsonObject();
                row.add("id", notice.get("id"));
                row.add("message", notice.get("message"));
                row.add("type", notice.get("type"));
                row.add("dates", notice.get("dates"));
                answer.add(row);
            }
        }
        Collections.reverse(answer);
        return answer;
    }

    /** How many notices of the user it has not read yet. */
    public synchronized int unreadNotices(int userId) {
        Set<Integer> read = readNotices.getOrDefault(userId, Collections.emptySet());
        int unread = 0;
        for (JsonObject notice : notices(userId)) {
            if (!read.contains(notice.get("id").getAsInt())) {
                unread++;
            }
        }
        return unread;
    }

    /** Marks every notice of the user as read. */
    public synchronized void readNotices(int userId) {
        Set<Integer> read = readNotices.computeIfAbsent(userId, id -> new HashSet<>());
        for (JsonObject notice : notices(userId)) {
            read.add(notice.get("id").getAsInt());
        }
    }

    /** Adds a notice for one user (type 0 系统通知, 1 学员咨询, 2 报名信息), dated now; returns its id. */
    public synchronized int addNotice(int userId, int type, String message) {
        int id = nextId(notices);
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("userId", userId);
        notice.addProperty("type", type);
        notice.addProperty("message", message);
        notice.addProperty("dates", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        notices.add(notice);
        return id;
    }

    // ---- city partners (withdrawals are a billing stand-in: stored as pending, never paid out)

    /** The partner record of the user (name, phone, address, icfront, icverso, district, alipayName ...), or null. */
    public synchronized JsonObject partner(int userId) {
        JsonObject partner = partnerOf(userId);
        return partner == null ? null : partner.deepCopy();
    }

    /** Adds the partner record of the user from its application fields; returns it. */
    public synchronized JsonObject addPartner(int userId, JsonObject fields) {
        JsonObject partner = fields.deepCopy();
        partner.addProperty("id", nextId(partners));
        partner.addProperty("userId", userId);
        partner.addProperty("alipayName", "");
        partner.addProperty("alipayPhone", "");
        partner.addProperty("agentRatio", 0.1);
        partner.addProperty("state", 1);
        partner.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        partners.add(partner);
        return partner.deepCopy();
    }

    /** Binds the Alipay account the partner's withdrawals go to; false when the user is no partner. */
    public synchronized boolean bindAlipay(int userId, String alipayName, String alipayPhone) {
        JsonObject partner = partnerOf(userId);
        if (partner == null) {
            return false;
        }
        partner.addProperty("alipayName", alipayName);
        partner.addProperty("alipayPhone", alipayPhone);
        return true;
    }

    /** The commission left: the user's earnings less its withdrawals that were not refused (state 0). */
    public synchronized double balance(int userId) {
        JsonObject user = userOf(userId);
        double balance = user == null ? 0 : user.get("earnings").getAsDouble();
        for (JsonObject withdrawal : withdrawals) {
            if (withdrawal.get("userId").getAsInt() == userId && withdrawal.get("withdrawalState").getAsInt() != 0) {
                balance -= withdrawal.get("withdrawalMoney").getAsDouble();
            }
        }
        return balance;
    }

    /** Stores a withdrawal request as pending (withdrawalState 1, 审核中); it is never paid out. Returns it. */
    public synchronized JsonObject addWithdrawal(int userId, double money, String name, String phone) {
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("id", nextId(withdrawals));
        withdrawal.addProperty("userId", userId);
        JsonObject date = new JsonObject();
        date.addProperty("time", System.currentTimeMillis());
        withdrawal.add("date", date);
        withdrawal.addProperty("withdrawalMoney", money);
        withdrawal.addProperty("withdrawalName", name);
        withdrawal.addProperty("withdrawalPhone", phone);
        withdrawal.addProperty("withdrawalState", 1);
        withdrawals.add(withdrawal);
        return withdrawal.deepCopy();
    }

    /** The withdrawal requests of the user, newest first. */
    public synchronized List<JsonObject> withdrawals(int userId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject withdrawal : withdrawals) {
            if (withdrawal.get("userId").getAsInt() == userId) {
                answer.add(withdrawal.deepCopy());
            }
        }
        Collections.reverse(answer);
        return answer;
    }

    private JsonObject partnerOf(int userId) {
        for (JsonObject partner : partners) {
            if (partner.get("userId").getAsInt() == userId) {
                return partner;
            }
        }
        return null;
    }

    // ---- driving schools, coaches and sparring partners (kind jiaxiao, jiaolian, peilian)

    /** The entry of that kind the user applied for, or null. */
    public synchronized JsonObject entry(String kind, int userId) {
        for (JsonObject entry : entries) {
            if (entry.get("kind").getAsString().equals(kind) && entry.get("userId").getAsInt() == userId) {
                return entry.deepCopy();
            }
        }
        return null;
    }

    /** The entry of that id (any kind), or null. */
    public synchronized JsonObject entry(int id) {
        JsonObject entry = entryOf(id);
        return entry == null ? null : entry.deepCopy();
    }

    /**
     * The entries of that kind in a city (every city when city is null), in the order added, each with the token
     * of its owner as userToken ("" when it has none, as the schools of userId 0).
     */
    public synchronized List<JsonObject> entries(String kind, String city) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject entry : entries) {
            if (entry.get("kind").getAsString().equals(kind)
                    && (city == null || entry.has("city") && entry.get("city").getAsString().equals(city))) {
                JsonObject copy = entry.deepCopy();
                JsonObject owner = userOf(entry.get("userId").getAsInt());
                copy.addProperty("userToken",
                        owner == null || !owner.has("token") ? "" : owner.get("token").getAsString());
                answer.add(copy);
            }
        }
        return answer;
    }

    /** Adds the entry of a user from its application fields; returns its id (one sequence for all kinds). */
    public synchronized int addEntry(String kind, int userId, JsonObject fields) {
        JsonObject entry = fields.deepCopy();
        int id = nextId(entries);
        entry.addProperty("id", id);
        entry.addProperty("kind", kind);
        entry.addProperty("userId", userId);
        entries.add(entry);
        return id;
    }

    /** Sets the given fields on the entry; false when there is none of that id. */
    public synchronized boolean updateEntry(int id, JsonObject fields) {
        JsonObject entry = entryOf(id);
        if (entry == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            entry.add(field.getKey(), field.getValue().deepCopy());
        }
        return true;
    }

    private JsonObject entryOf(int id) {
        for (JsonObject entry : entries) {
            if (entry.get("id").getAsInt() == id) {
                return entry;
            }
        }
        return null;
    }

    // ---- classes

    /** The classes of a relevanceId and type (0 coach, 1 driving school, 2 sparring), in the order added. */
    public synchronized List<JsonObject> curriculums(String relevanceId, String type) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject curriculum : curriculums) {
            if (curriculum.get("relevanceId").getAsString().equals(relevanceId)
                    && curriculum.get("type").getAsString().equals(type)) {
                answer.add(curriculum.deepCopy());
            }
        }
        return answer;
    }

    /** Adds a class (fields as in data/curriculums.json, relevanceId and type included); returns its new id. */
    public synchronized int addCurriculum(JsonObject curriculum) {
        JsonObject copy = curriculum.deepCopy();
        int id = nextId(curriculums);
        copy.addProperty("id", id);
        curriculums.add(copy);
        return id;
    }

    /** Removes a class; false when there is none of that id. */
    public synchronized boolean deleteCurriculum(int id) {
        return curriculums.removeIf(curriculum -> curriculum.get("id").getAsInt() == id);
    }

    // ---- sign-ups with a school or coach

    /** Stores one sign-up request (the sheets of the school and coach details). */
    public synchronized void addSignup(JsonObject signup) {
        signups.add(signup.deepCopy());
    }

    /** The stored sign-ups, oldest first. */
    public synchronized List<JsonObject> signups() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject signup : signups) {
            copy.add(signup.deepCopy());
        }
        return copy;
    }

    private static int nextId(List<JsonObject> list) {
        int id = 0;
        for (JsonObject each : list) {
            id = Math.max(id, each.get("id").getAsInt());
        }
        return id + 1;
    }

    // ---- questions, chapters and the users' answers

    /** The question of that id (the fields of data/questions.json), or null. */
    public synchronized JsonObject question(int id) {
        for (JsonObject question : questions) {
            if (question.get("id").getAsInt() == id) {
                return question.deepCopy();
            }
        }
        return null;
    }

    /**
     * The questions of a licence type and course, in file order; with dates (yyyy-MM-dd HH:mm:ss, not empty) only
     * those changed after it.
     */
    public synchronized List<JsonObject> questions(String type, int course, String dates) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject question : questions) {
            if (question.get("type").getAsString().equals(type) && question.get("course").getAsInt() == course
                    && (dates == null || dates.trim().isEmpty()
                    || question.get("dates").getAsString().compareTo(dates.trim()) > 0)) {
                answer.add(question.deepCopy());
            }
        }
        return answer;
    }

    /** Sets the given fields on the question, its dates now (unless given); false when there is none of that id. */
    public synchronized boolean updateQuestion(int id, JsonObject fields) {
        for (JsonObject question : questions) {
            if (question.get("id").getAsInt() == id) {
                question.addProperty("dates", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    question.add(field.getKey(), field.getValue().deepCopy());
                }
                return true;
            }
        }
        return false;
    }

    /** Removes the question; delcontents lists its id from then on. False when there is none of that id. */
    public synchronized boolean deleteQuestion(int id) {
        for (JsonObject question : questions) {
            if (question.get("id").getAsInt() == id) {
                questions.remove(question);
                JsonObject deleted = new JsonObject();
                deleted.addProperty("contactId", id);
                deleted.add("type", question.get("type"));
                deleted.add("course", question.get("course"));
                deletedQuestions.add(deleted);
                return true;
            }
        }
        return false;
    }

    /** The ids {contactId} of the removed questions of a licence type and course, in the order removed. */
    public synchronized List<JsonObject> deletedQuestions(String type, int course) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject deleted : deletedQuestions) {
            if (deleted.get("type").getAsString().equals(type) && deleted.get("course").getAsInt() == course) {
                JsonObject row = new JsonObject();
                row.add("contactId", deleted.get("contactId"));
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * The chapters {id, name} of a licence type and course; those of a city (district) only when the address
     * (a city, or "定位失败") names it.
     */
    public synchronized List<JsonObject> chapters(String type, int course, String address) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject chapter : chapters) {
            if (!chapter.get("type").getAsString().equals(type) || chapter.get("course").getAsInt() != course) {
                continue;
            }
            if (chapter.has("district") && (address == null || address.trim().isEmpty() || address.equals("定位失败")
                    || !chapter.get("district").getAsString().contains(address.trim()))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", chapter.get("id"));
            row.add("name", chapter.get("name"));
            answer.add(row);
        }
        return answer;
    }

    /** Keeps the user's answer to a question (rights 1 right, 2 wrong), replacing an earlier one to it. */
    public synchronized void addAnswer(int userId, int contentId, String answer, int rights) {
        answers.removeIf(each -> each.get("userId").getAsInt() == userId
                && each.get("contentId").getAsInt() == contentId);
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("contentId", contentId);
        row.addProperty("answer", answer);
        row.addProperty("rights", rights);
        answers.add(row);
    }

    /** The user's answers {contentId, answer, rights}, the oldest first. */
    public synchronized List<JsonObject> answers(int userId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject each : answers) {
            if (each.get("userId").getAsInt() == userId) {
                JsonObject row = each.deepCopy();
                row.remove("userId");
                answer.add(row);
            }
        }
        return answer;
    }

    // ---- videos and articles

    /**
     * The videos of a licence type and course (isVideo "0" car, "2"/"3" motorcycle; null: any), in file order;
     * picture and url still hold the {baseUrl} placeholder.
     */
    public synchronized List<JsonObject> videos(String type, int course, String isVideo) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject video : videos) {
            if (video.get("type").getAsString().equals(type) && video.get("course").getAsInt() == course
                    && (isVideo == null || video.get("isVideo").getAsString().equals(isVideo))) {
                answer.add(video.deepCopy());
            }
        }
        return answer;
    }

    /** The video of that id, or null. */
    public synchronized JsonObject video(int id) {
        for (JsonObject video : videos) {
            if (video.get("id").getAsInt() == id) {
                return video.deepCopy();
            }
        }
        return null;
    }

    /** The articles of a course and, when type is not null, licence type, in file order ({baseUrl} unfilled). */
    public synchronized List<JsonObject> articles(String type, int course) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject article : articles) {
            if ((type == null || article.get("type").getAsString().equals(type))
                    && article.get("course").getAsInt() == course) {
                answer.add(article.deepCopy());
            }
        }
        return answer;
    }

    // ---- exam scores

    /**
     * Keeps an exam of the user {score, timeCost, type, course, json (the answered questions as JSON text)},
     * time now as yyyy年MM月dd日 HH:mm:ss; returns it.
     */
    public synchronized JsonObject addScore(int userId, String type, int course, int score, String timeCost,
            String json) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("timeCost", timeCost);
        row.addProperty("time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date()));
        row.addProperty("course", course);
        row.addProperty("score", score);
        row.addProperty("type", type);
        row.addProperty("json", json);
        scores.add(row);
        JsonObject copy = row.deepCopy();
        copy.remove("userId");
        return copy;
    }

    /** The exams of the user in a licence type and course {timeCost, time, course, score, type, json}, oldest first. */
    public synchronized List<JsonObject> scores(int userId, String type, int course) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : scores) {
            if (row.get("userId").getAsInt() == userId && row.get("type").getAsString().equals(type)
                    && row.get("course").getAsInt() == course) {
                JsonObject copy = row.deepCopy();
                copy.remove("userId");
                answer.add(copy);
            }
        }
        return answer;
    }

    /** Replaces the user's recent scores {score, date} in a licence type and course (updateFraction). */
    public synchronized void setFractions(int userId, String type, int course, List<JsonObject> rows) {
        fractions.removeIf(row -> row.get("userId").getAsInt() == userId
                && row.get("type").getAsString().equals(type) && row.get("course").getAsInt() == course);
        for (JsonObject each : rows) {
            JsonObject row = each.deepCopy();
            row.addProperty("userId", userId);
            row.addProperty("type", type);
            row.addProperty("course", course);
            fractions.add(row);
        }
    }

    /** The user's recent scores {score, date} in a licence type and course, as last sent by updateFraction. */
    public synchronized List<JsonObject> fractions(int userId, String type, int course) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject row : fractions) {
            if (row.get("userId").getAsInt() == userId && row.get("type").getAsString().equals(type)
                    && row.get("course").getAsInt() == course) {
                JsonObject copy = new JsonObject();
                copy.add("score", row.get("score"));
                copy.add("date", row.get("date"));
                answer.add(copy);
            }
        }
        return answer;
    }

    // ---- payments (billing stand-in: orders are never paid)

    /** Creates an unpaid order of the user: out_trade_no, userId, state (vip1..vip4), money, channel, paid. */
    public synchronized JsonObject addOrder(int userId, String state, String money, String channel) {
        JsonObject order = new JsonObject();
        String outTradeNo = "JK" + System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
        order.addProperty("out_trade_no", outTradeNo);
        order.addProperty("userId", userId);
        order.addProperty("state", state);
        order.addProperty("money", money);
        order.addProperty("channel", channel);
        order.addProperty("paid", false);
        orders.add(order);
        return order.deepCopy();
    }

    /** The order of that out_trade_no, or null. */
    public synchronized JsonObject order(String outTradeNo) {
        for (JsonObject order : orders) {
            if (order.get("out_trade_no").getAsString().equals(outTradeNo)) {
                return order.deepCopy();
            }
        }
        return null;
    }

    /** Stores one userrefund request as pending. */
    public synchronized void addRefund(JsonObject request) {
        JsonObject refund = request.deepCopy();
        refund.addProperty("status", "pending");
        refunds.add(refund);
    }

    /** The stored refund requests, oldest first. */
    public synchronized List<JsonObject> refunds() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject refund : refunds) {
            copy.add(refund.deepCopy());
        }
        return copy;
    }

    // ---- uploads

    /** Keeps the bytes uploaded under an object key. */
    public synchronized void putUpload(String key, byte[] bytes) {
        uploads.put(key, bytes.clone());
    }

    /** The bytes uploaded under an object key, or null. */
    public synchronized byte[] upload(String key) {
        byte[] bytes = uploads.get(key);
        return bytes == null ? null : bytes.clone();
    }
}
