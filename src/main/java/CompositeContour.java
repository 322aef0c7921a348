/*
 * Bootstraps the composite contour tool: reports a fixed version number and shows
 * CompositeContourForm for the given handle.
 */
import com.ms.wfc.ui.Form;

public class CompositeContour extends bCAD{
        
    public long getVersion() { 
        return 429396249L; 
    }
        
    public void bcadmain(long a) {

        Form compositeContourForm = new CompositeContourForm(a);
        compositeContourForm.showDialog();
    }
}
