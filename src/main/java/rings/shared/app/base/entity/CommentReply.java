package rings.shared.app.base.entity;

/** A reply shown under its comment: who answered whom, and whether more replies follow. */
public class CommentReply {
    private String replyId;
    private String content;
    private int status;
    private String createTime;
    private int praised;
    private String targetId;
    private String userId;
    private String nickname;
    private int gender;
    private String avatar;
    private String toUserId;
    private String toNickname;
    private int toGender;
    private String toAvatar;
    private String commentId;
    private String rootUserId;
    private String rootNickname;
    private int hasMore;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setRootUserId(String rootUserId) {
        this.rootUserId = rootUserId;
    }

    public void setRootNickname(String rootNickname) {
        this.rootNickname = rootNickname;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
