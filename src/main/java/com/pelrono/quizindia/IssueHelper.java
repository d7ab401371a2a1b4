package com.pelrono.quizindia;

/**
 * A question report pushed under "issue": the text, who sent it, the question and its slug, and
 * whether it has been resolved.
 */
public class IssueHelper {

    private String issue;
    private String userId;
    private String questionKey;
    private String slug;
    private boolean resolved;

    public IssueHelper(String issue, String userId, String questionKey, String slug, boolean resolved) {
        this.issue = issue;
        this.userId = userId;
        this.questionKey = questionKey;
        this.slug = slug;
        this.resolved = resolved;
    }

    public String getIssue() {
        return issue;
    }

    public String getUserId() {
        return userId;
    }

    public String getQuestionKey() {
        return questionKey;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isResolved() {
        return resolved;
    }
}
