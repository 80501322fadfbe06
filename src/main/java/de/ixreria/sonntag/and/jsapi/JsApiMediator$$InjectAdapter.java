/*
 * Gives JsApiMediator its field injection. attach looks up the ThreadUtils binding through the
 * linker, and getDependencies reports it as a members dependency. injectMembers then writes the
 * resolved instance into the mediator's _threadUtils field, so attach has to run first.
 */
package de.ixreria.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.Set;

public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
	private Binding<ThreadUtils> _threadUtils;

	public JsApiMediator$$InjectAdapter() {
		// With a null provide key and only the members key, this binding fills fields of an
		// existing mediator and never constructs one.
		super(null, "members/de.ixreria.sonntag.and.jsapi.JsApiMediator", false, JsApiMediator.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.concurrent.ThreadUtils", JsApiMediator.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
		injectMembers.add(_threadUtils);
	}

	@Override
	public void injectMembers(JsApiMediator object) {
		object._threadUtils = _threadUtils.get();
	}

}
