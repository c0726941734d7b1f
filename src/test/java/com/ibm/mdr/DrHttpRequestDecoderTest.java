/*
 * Tests how DrHttpRequestDecoder turns a request's query, posted form and path into one table of
 * key/value pairs, and that encodeURL writes a path the decoder reads back unchanged.
 */
package com.ibm.mdr;

import static org.junit.Assert.*;

import com.ibm.webnav.test.FakeRequest;

import java.util.Hashtable;

import org.junit.Test;

public class DrHttpRequestDecoderTest
{
	private static Hashtable decode(String path, String query, Hashtable form, boolean isPost)
	{
		if (form == null) form = new Hashtable();
		// A null form becomes an empty table, so each test passes only the parts it needs.
		return new DrHttpRequestDecoder(FakeRequest.create(path, query, form), isPost).getKeyValues();
	}

	@Test
	public void getQuerySplitsOnSemicolonsAndFlagsUserInput()
	{
		// "empty" has no value, so it is expected to be dropped rather than stored.
		Hashtable h = decode(null, "WnRenderer=3;WnTransaction=7;empty", null, false);
		assertEquals("3", h.get("WnRenderer"));
		assertEquals("7", h.get("WnTransaction"));
		assertFalse(h.containsKey("empty"));
		assertEquals("true", h.get(IDrDefines.USER_GENERATED_EVENT));

		// keys starting with "wcl" in any case do not count as user input
		h = decode(null, "wclPoll=1;WCLx=2", null, false);
		assertEquals("1", h.get("wclPoll"));
		assertNull(h.get(IDrDefines.USER_GENERATED_EVENT));
	}

	@Test
	public void postDropsRemoveableInputAndJoinsRepeatedValues()
	{
		Hashtable form = new Hashtable();
		form.put("marker", new String[] { "x" + IDrDefines.WN_REMOVEABLE_INPUT });
		// A value ending in WN_REMOVEABLE_INPUT drops its key and does not count as user input.
		Hashtable h = decode(null, null, form, true);
		assertFalse(h.containsKey("marker"));
		assertNull(h.get(IDrDefines.USER_GENERATED_EVENT));

		// The padded name is expected trimmed to "field", and its two values joined with a comma.
		form.put(" field ", new String[] { "a", "b" });
		h = decode(null, null, form, true);
		assertEquals("a,b", h.get("field"));
		assertEquals("true", h.get(IDrDefines.USER_GENERATED_EVENT));
	}

	@Test
	public void pathPairsAreReadAndRequestValuesWin()
	{
		// The query's b=9 must override the path's b:2, and "c" has no value, so it is dropped.
		Hashtable h = decode("/x/a:1&b:2&c&/y:3&z:4&", "b=9", null, false);
		assertEquals("1", h.get("a"));
		assertEquals("9", h.get("b"));
		assertFalse(h.containsKey("c"));
		assertFalse(h.containsKey("z"));
	}

	@Test
	public void encodeUrlIsReadBackByTheDecoder()
	{
		Hashtable in = new Hashtable();
		in.put("WnRenderer", "12");
		in.put("WnSpawn", "infinite");
		String url = DrHttpRequestDecoder.encodeURL("/unity/WnServlet", in);
		assertTrue(url.startsWith("/unity/WnServlet/"));
		Hashtable out = decode(url.substring("/unity/WnServlet".length()), null, null, false);
		// Equality means the decoder adds no key of its own, such as the user-input flag, for this
		// path.
		assertEquals(in, out);
	}
}
