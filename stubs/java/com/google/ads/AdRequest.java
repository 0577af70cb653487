// Stand-in for the banner ad request of the outside ad service, which is not rebuilt here.
package com.google.ads;

import java.util.Set;

/**
 * Stand-in for the banner ad request of the outside ad service, which is not rebuilt here.
 */
public class AdRequest {

	public void setKeywords(Set<String> keywords) {
		// nothing to send the keywords to
	}
}
