/*
 * Mutable record pairing a user id with five boxed attempt values, all set together by the
 * constructor and readable or replaceable one at a time through getters and setters.
 */
package com.pelrono.quizindia;

class UserRank {

        /**
         * Package-private, so same-package code can bypass setUserId.
         */
        String userId;
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    /**
     * Fields are assigned here even though they are declared below; with no field initializers,
     * these values are not overwritten afterwards.
     */
    public UserRank(String userId, Integer firstAttempt, Integer secondAttempt, Integer thirdAttempt, Integer fourthAttempt, Integer fifthAttempt) {
            this.userId = userId;
            this.firstAttempt = firstAttempt;
            this.secondAttempt = secondAttempt;
            this.thirdAttempt = thirdAttempt;
            this.fourthAttempt = fourthAttempt;
            this.fifthAttempt = fifthAttempt;
        }

        /**
         * Boxed Integer allows null, so any attempt left null is returned as null, and unboxing it
         * into an int throws NullPointerException.
         */
        Integer firstAttempt;
        Integer secondAttempt;
        Integer thirdAttempt;
        Integer fourthAttempt;
        Integer fifthAttempt;

        public Integer getFirstAttempt() {
            return firstAttempt;
        }

        public void setFirstAttempt(Integer firstAttempt) {
            this.firstAttempt = firstAttempt;
        }

        public Integer getSecondAttempt() {
            return secondAttempt;
        }

        public void setSecondAttempt(Integer secondAttempt) {
            this.secondAttempt = secondAttempt;
        }

        public Integer getThirdAttempt() {
            return thirdAttempt;
        }

        public void setThirdAttempt(Integer thirdAttempt) {
            this.thirdAttempt = thirdAttempt;
        }

        public Integer getFourthAttempt() {
            return fourthAttempt;
        }

        public void setFourthAttempt(Integer fourthAttempt) {
            this.fourthAttempt = fourthAttempt;
        }

        public Integer getFifthAttempt() {
            return fifthAttempt;
        }

        public void setFifthAttempt(Integer fifthAttempt) {
            this.fifthAttempt = fifthAttempt;
        }
    }
