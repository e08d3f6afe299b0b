/*
 * Digester rule that runs when a param element closes and copies its Param into the map directly
 * beneath it on the stack; a repeated key overwrites the earlier value.
 */
package HRP.Comm.Config.Parser;

import HRP.Comm.Config.Param;

import java.util.Map;

import org.apache.commons.digester.Rule;

/**
 * param 节点结束时，把栈顶的 Param 以 key -> value 放入其下的 Map。
 */
public class ProjectConfigRule extends Rule {

	@SuppressWarnings("unchecked")
	@Override
	public void end(String namespace, String name) throws Exception {
		Param param = (Param) digester.peek();
		// peek(1) must be the Map, so the rule set has to push the map before each Param.
		Map<String, String> map = (Map<String, String>) digester.peek(1);
		map.put(param.getKey(), param.getValue());
	}
}
