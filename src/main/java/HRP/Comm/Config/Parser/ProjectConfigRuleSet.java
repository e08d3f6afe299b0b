package HRP.Comm.Config.Parser;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RuleSetBase;

public class ProjectConfigRuleSet extends RuleSetBase {		
	/**
	 * Only the root rule uses this field. The child patterns spell out "hrpSystem/" themselves, so
	 * renaming the root means changing them too.
	 */
	String pattern = "hrpSystem";
	
    /**
     * Construct a <code>RuleSet</code> for processing the project
     * configuration file.
     */
    public ProjectConfigRuleSet() {
        this("");
    }


    /**
     * Construct a <code>RuleSet</code> for processing the project
     * configuration file.
     *
     * @param namespaceURI namespace URI for which we are registering rules
     */
    public ProjectConfigRuleSet(String namespaceURI) {
    	this.namespaceURI = namespaceURI;
    }


    /**
     * <p>Add the set of <code>Rule</code> instances defined in this
     * <code>RuleSet</code> to the specified <code>Digester</code> instance,
     * associating them with our namespace URI (if any).  This method should
     * only be called by a <code>Digester</code> instance.</p>
     *
     * @param digester Digester instance to which the new <code>Rule</code>
     *  instances should be added.
     */
    public void addRuleInstances(Digester digester) {
    	
    	// The root map is created first, stays at the bottom of the Digester stack and is what
    	// parse returns.
    	digester.addObjectCreate(pattern,
                "java.util.HashMap");
    	// Each param pushes a Param above the map. Its attributes become properties, and the text
    	// of its key and value children goes through setKey and setValue.
    	digester.addObjectCreate("hrpSystem/param",
		"HRP.Comm.Config.Param");
		digester.addSetProperties("hrpSystem/param");
		digester.addCallMethod("hrpSystem/param/key", "setKey", 0);
		digester.addCallMethod("hrpSystem/param/value", "setValue", 0);
		digester.addRule("hrpSystem/param", new ProjectConfigRule());
    }
}
