package com.huawei.anyoffice.sdk.sandbox;

/**
 *安全容器
 */
public class SandboxContext {

	/**注册业务受控目录（当前未实现）
	 * @param nameEn  英文显示名
	 * @param nameCh  中文显示名
	 * @param absolutePath  业务目录的绝对路径
	 * @return 始终返回 false
	 */
	public boolean registerDocPath(String nameEn, String nameCh, String absolutePath){
		// Nothing is registered; every call returns false.
		return false;
	}

}
