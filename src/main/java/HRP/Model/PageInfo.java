/*
 * Holds paging state for a query: a 1-based page number, a page size that defaults to -1, and a
 * total record count that defaults to 1. Record bounds, total pages, and next and previous page
 * numbers are all computed on demand from these three values, so the total count should be set
 * before they are read. Only setPageNo clamps its input; the constructors store pageNo as given.
 */
package HRP.Model;

public class PageInfo
{
    // -- 成员变量 --//
    protected int pageNo = 1;

    protected int pageSize = -1;

    protected long totalCount = 1;

    // -- 构造函数 --//
    public PageInfo()
    {
    }

    public PageInfo(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public PageInfo(int pageSize, int pageNo)
    {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, and this path
     * does not clamp pageNo below 1.
     */
    public PageInfo(String pageSize, String pageNo)
    {
        this.pageSize = Integer.parseInt(pageSize);
        this.pageNo = Integer.parseInt(pageNo);        
    }

    // -- 访问查询参数函数 --//
    /**
     * 获得当前页的页号,序号从1开始, 默认为1.
     */
    public int getPageNo()
    {
        return pageNo;
    }

    /**
     * 设置当前页的页号,序号从1开始,低于1时自动调整为1.
     */
    public void setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
        
        if (pageNo < 1)
        {
            this.pageNo = 1;
        }
    }

    /**
     * 设置当前页的页号,序号从1开始,低于1时自动调整为1.
     */
    public PageInfo pageNo(int thePageNo)
    {
        setPageNo(thePageNo);
        return this;
    }

    /**
     * 获得每页的记录数量, 默认为-1.
     */
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * 设置每页的记录数量.
     */
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * 当前页第一条记录的序号, 从1开始.
     */
    public int getFirst()
    {
        // Page 3 of size 10 gives (2*10)+1 = 21.
        return ( (pageNo - 1) * pageSize) + 1;
    }
    
    /**
     * 当前页最后一条记录的序号, 不超过全部记录数.
     */
    public int getEnd()
    {
        // Counts the records left from the start of this page; with 25 records and size 10, page 3
        // leaves 5, so the end is 20+5 = 25, while page 2 leaves 15 and returns 2*10 = 20.
        long temp = totalCount-(pageNo-1)*pageSize;
        if(temp<pageSize)
        {             
          return (pageNo-1)*pageSize+(int)temp;
        }
        return pageNo*pageSize;
    }
    

    // -- 访问查询结果函数 --//
    /**
     * 获得全部记录数.
     */
    public long getTotalCount()
    {
        return totalCount;
    }

    /**
     * 设置全部记录数.
     */
    public void setTotalCount(long totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * 根据pageSize与totalCount计算总页数, totalCount小于0时返回-1.
     */
    public long getTotalPages()
    {
        if (totalCount < 0)
        {
            return -1;
        }

        // With 25 records and size 10 this gives 2, and the remainder of 5 raises it to 3. A page
        // size of 0 throws ArithmeticException here, and the default of -1 gives a negative
        // result.
        long count = totalCount / pageSize;
        if (totalCount % pageSize > 0)
        {
            count++;
        }
        return count;
    }

    /**
     * 是否还有下一页.
     */
    public boolean isHasNext()
    {
        // Page 3 of 3 total pages gives false, because 4 exceeds 3.
        if (pageNo + 1 <= getTotalPages())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 取得下页的页号, 序号从1开始. 当前页为尾页时仍然返回尾页序号.
     */
    public int getNextPage()
    {
        if (isHasNext())
        {
            return pageNo + 1;
        }
        else
        {
            return pageNo;
        }
    }

    /**
     * 是否还有上一页.
     */
    public boolean isHasPre()
    {
        if (pageNo - 1 >= 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 取得上页的页号, 序号从1开始. 当前页为首页时返回首页序号.
     */
    public int getPrePage()
    {
        if (isHasPre())
        {
            return pageNo - 1;
        }
        else
        {
            return pageNo;
        }
    }
}
