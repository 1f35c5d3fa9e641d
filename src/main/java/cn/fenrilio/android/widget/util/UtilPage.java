/*
 * Tracks page numbers for paged loading. getFirstPage or getNextPage sets the page being
 * requested, and a page counts as loaded only after skipSuccess is called.
 */
package cn.fenrilio.android.widget.util;

/**
 * 分页工具<br>
 * 页码从1开始；请求成功后调用skipSuccess()记下已加载的页，失败时下次仍请求同一页
 */
public class UtilPage {

    private static final int FIRST_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private int pageSize;
    /**
     * 最后加载成功的页
     */
    private int currentPage = FIRST_PAGE - 1;
    /**
     * 正在请求的页
     */
    private int requestPage = FIRST_PAGE;

    public UtilPage() {
        this(DEFAULT_PAGE_SIZE);
    }

    public UtilPage(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getFirstPage() {
        requestPage = FIRST_PAGE;
        return requestPage;
    }

    public int getNextPage() {
        // Counted from the last success, so a failed page is asked for again: after page 2 loads
        // and page 3 fails, this returns 3 once more.
        requestPage = currentPage + 1;
        return requestPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 正在请求的是否第一页
     */
    public boolean isFirstPage() {
        return requestPage == FIRST_PAGE;
    }

    /**
     * 本页条数满一页时还有更多数据
     */
    public boolean isMore(int count) {
        // With page size 10, a page of 10 rows means more may follow and 7 rows means it was the
        // last.
        return count >= pageSize;
    }

    /**
     * 请求的页加载成功
     */
    public void skipSuccess() {
        currentPage = requestPage;
    }

}
