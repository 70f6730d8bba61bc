// Stand-in for the ad-switch service's entry type; nothing calls its members.
package com.androidx.basis.fore.ent;

public class BasisEntry {
}
