/*
 * Holds a list of BaseOption entries that starts empty; setOptions swaps in the caller's list
 * reference.
 */
package HRP.Comm.View.UI;

import java.util.ArrayList;
import java.util.List;

public class DataGridOptions
{
    private List<BaseOption> _options = new ArrayList<BaseOption>();
    
    public List<BaseOption> getOptions()
    {
        return _options;
    }
    
    public void setOptions(List<BaseOption> options)
    {
        this._options=options;
    }
}
