/*
 * Single-method callback; implementers define what onLoadMore does when a caller invokes it.
 */
package com.pelrono.quizindia.CategoryRVInterface;

public interface LoadMore {
    public void onLoadMore();
}
