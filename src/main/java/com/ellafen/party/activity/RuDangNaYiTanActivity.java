/*
 * Reuses MassLineActivity's screen and only picks section 3 in the constructor.
 */
package com.ellafen.party.activity;

// 入党那一天：与群众路线同样的版式，显示"CATALOGS"的第4项
public class RuDangNaYiTanActivity extends MassLineActivity {

	public RuDangNaYiTanActivity() {
		section = 3;
	}
}
